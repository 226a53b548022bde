/*
 * Invoked with a chosen episode, it snapshots the playlist's episodes and replaces the listening
 * queue with that snapshot. It passes the chosen episode's id, the playlist's display name and
 * this action's id.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.getDisplayName
import ac.mdiq.podcini.ui.actions.ButtonTypes

import androidx.compose.runtime.State

class PlaylistEpisodeQueueAction(private val items: List<Episode>, private val id: Long, private val playlist: State<PlayQueue?>) {
    suspend operator fun invoke(item: Episode, types: ButtonTypes) {
        // A null playlist state gives an empty string as the queue name.
        replaceListeningQueue(capturePlaybackSnapshot(items), item.id, playlist.value?.getDisplayName() ?: "", id)
    }
}
