/*
 * Records this episode's playlist item as completed, keyed by id and origin.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.completePlaylistItem
import ac.mdiq.podcini.storage.model.Episode

internal suspend fun Episode.CompletePlaylistItem4(completedOrigin: Long) {
    completePlaylistItem(id, completedOrigin)
}
