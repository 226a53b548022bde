/*
 * Suspend callback that records a library tag for a path and then opens that destination. It calls
 * editLibraryTag first, and calls openDestination only if editLibraryTag returns normally.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.editLibraryTag
import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EditLibraryTagAndOpen(
    private val destination: LibraryDestination,
    private val path: String,
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>,
    private val errorState: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            editLibraryTag(destination.tag, path)
            // openDestination always runs on the main thread, whatever dispatcher invoke was
            // started on.
            withContext(Dispatchers.Main) {
                openDestination(destination, path, stack, stackJsonState)
            }
        } catch (e: Exception) {
            errorState.value = true
        }
    }
}
