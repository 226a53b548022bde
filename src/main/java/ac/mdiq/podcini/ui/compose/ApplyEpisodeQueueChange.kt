/*
 * Flips an episode's queue membership by removing it if queued, else appending it at the back.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.database.removeFromQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.specs.EnqueueLocation

import androidx.compose.runtime.State

/** Toggles one episode's membership in the play queue held by [queueState]. */
suspend fun applyEpisodeQueueChange(queued: Boolean, episode: Episode, queueState: State<PlayQueue>) {
    // The queue is read from the state at call time, so it acts on the current queue.
    if (queued) removeFromQueue(queueState.value, listOf(episode))
    else addToQueue(listOf(episode), queueState.value, EnqueueLocation.BACK)
}
