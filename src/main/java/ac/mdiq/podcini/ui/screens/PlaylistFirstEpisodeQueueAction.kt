/*
 * When invoked, it replaces the listening queue with a snapshot of the playlist's episodes. It
 * passes the fixed first episode's id, the playlist's display name and id, and sets addOnly.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.getDisplayName

import androidx.compose.runtime.State

class PlaylistFirstEpisodeQueueAction(private val items: List<Episode>, private val first: Episode, private val id: Long, private val playlist: State<PlayQueue?>) {
    suspend operator fun invoke() {
        // If the playlist state holds null, the name passed is an empty string.
        replaceListeningQueue(capturePlaybackSnapshot(items), first.id, playlist.value?.getDisplayName() ?: "", id, addOnly = true)
    }
}
