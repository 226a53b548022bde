/*
 * Completes this episode's playlist item, recording its id with the given origin.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.completePlaylistItem
import ac.mdiq.podcini.storage.model.Episode

internal suspend fun Episode.completeInPlaylist(completedOrigin: Long) {
    completePlaylistItem(id, completedOrigin)
}
