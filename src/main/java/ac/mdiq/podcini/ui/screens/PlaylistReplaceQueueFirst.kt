/*
 * Replaces the listening queue with a snapshot of the episodes, starting from the given first
 * episode and labelled with the playlist's display name.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.getDisplayName

import androidx.compose.runtime.State

internal suspend fun replaceQueueFromFirst(items: List<Episode>, first: Episode, id: Long, playlist: State<PlayQueue?>) {
    // A null playlist gives an empty label, and id is passed through unchanged.
    replaceListeningQueue(capturePlaybackSnapshot(items), first.id, playlist.value?.getDisplayName().orEmpty(), id)
}
