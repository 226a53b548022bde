/*
 * Replaces the listening queue with a snapshot of the given episodes, starting at the tapped item
 * and labelled with the current playlist's display name.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.getDisplayName
import ac.mdiq.podcini.ui.actions.ButtonTypes

import androidx.compose.runtime.State

internal suspend fun replaceQueueAction(item: Episode, types: ButtonTypes, items: List<Episode>, id: Long, playlist:  State<PlayQueue?>) {
    // When no playlist is loaded, the label falls back to an empty string; the snapshot is built
    // before the replace call runs.
    replaceListeningQueue(capturePlaybackSnapshot(items), item.id, playlist.value?.getDisplayName().orEmpty(), id)
}
