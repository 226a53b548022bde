/*
 * Appends episodes to the back of the active queue on the IO dispatcher, then shows a confirmation
 * snackbar. A failure is reported and returns early, so no snackbar appears.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EnqueueLocation
import ac.mdiq.podcini.utils.UserError

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addItemsToQueue(
    snackbar: SnackbarHostState,
    addedMessage: String,
    items: List<Episode>,
    adding: MutableState<Boolean>
) {
    try {
        withContext(Dispatchers.IO) {
            addToQueue(items, actQueueFlow.value, EnqueueLocation.BACK)
        }
    } catch (ex: CancellationException) {
        // Cancellation is rethrown so the coroutine stops, rather than being reported as a save
        // error.
        throw ex
    } catch (ex: Exception) {
        UserError.Save.report("Playlist", ex)
        return
    } finally {
        // This runs on success, failure and cancellation, so the adding flag is always cleared.
        adding.value = false
    }
    // showSnackbar waits while another snackbar is showing, so dismissing the current one first
    // lets the message appear at once.
    snackbar.currentSnackbarData?.dismiss()
    snackbar.showSnackbar(message = addedMessage)
}
