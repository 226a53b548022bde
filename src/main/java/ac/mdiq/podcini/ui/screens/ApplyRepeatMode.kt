/*
 * Switches repeat mode by saving the queue's repeat flag on the IO dispatcher first, then setting
 * the player to repeat a single item only for ONE.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.MediaPlayerBase
import ac.mdiq.podcini.storage.model.ListeningRepeatMode
import ac.mdiq.podcini.storage.model.PlayQueue

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyRepeatMode(
    activePlayer: MediaPlayerBase,
    nextMode: ListeningRepeatMode,
    queue: State<PlayQueue>,
    changingRepeat: MutableState<Boolean>
) {
    try {
        withContext(Dispatchers.IO) { setRepeatQueue(queue, nextMode) }
        activePlayer.setRepeat(nextMode == ListeningRepeatMode.ONE)
    } finally {
        // Sits in finally, so the in-progress flag is cleared even when saving or the player call
        // throws.
        changingRepeat.value = false
    }
}
