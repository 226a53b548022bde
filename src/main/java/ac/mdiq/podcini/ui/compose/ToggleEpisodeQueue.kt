/*
 * Runs the queue toggle on the IO dispatcher, reporting ordinary failures as a save error and
 * always resetting the busy flag.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.utils.UserError

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Toggles an episode's membership in the play queue held by [queueState] on the IO dispatcher,
 * reports failures and clears [changingState] when done.
 */
suspend fun toggleEpisodeQueue(queued: Boolean, episode: Episode, queueState: State<PlayQueue>, changingState: MutableState<Boolean>) {
    // Cancellation is rethrown so the coroutine still stops; other exceptions are reported, not
    // propagated.
    try {
        // Storage calls run on IO, off the caller's thread.
        withContext(Dispatchers.IO) { applyEpisodeQueueChange(queued, episode, queueState) }
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) { UserError.Save.report("EpisodeQueue", e)
    } finally { changingState.value = false }
}
