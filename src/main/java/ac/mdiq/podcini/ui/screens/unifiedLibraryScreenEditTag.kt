/*
 * Calls editLibraryTag for the destination's tag, then on the main dispatcher pops the top stack
 * entry and passes the stack to replaceLibraryStack; any exception sets error.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.editLibraryTag
import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unifiedLibraryScreenEditTag(
    destination: LibraryDestination,
    stack: MutableList<LibraryDestination>,
    stackJson: MutableState<String>,
    error: MutableState<Boolean>
) {
    try {
        editLibraryTag(destination.tag, "")
        withContext(Dispatchers.Main) {
            // Runs only if editLibraryTag returned normally; an empty stack throws here, which
            // also lands in the catch.
            stack.removeAt(stack.lastIndex)
            replaceLibraryStack(stack, stackJson)
        }
    } catch (e: Exception) {
        error.value = true
    }
}
