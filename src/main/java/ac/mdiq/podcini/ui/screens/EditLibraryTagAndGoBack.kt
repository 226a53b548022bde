/*
 * Suspend callback that calls editLibraryTag with the destination's tag and an empty path. It then
 * calls back on the main thread with the held stack and JSON state.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.editLibraryTag
import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EditLibraryTagAndGoBack(
    private val destination: LibraryDestination,
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>,
    private val errorState: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            editLibraryTag(destination.tag, "")
            withContext(Dispatchers.Main) {
                back(stack, stackJsonState)
            }
        } catch (e: Exception) {
            errorState.value = true
        }
    }
}
