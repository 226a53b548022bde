/*
 * Calls loadLocalFolder with uri, then on the main dispatcher swaps the top stack entry for a
 * localFolder destination and passes the stack to replaceLibraryStack; any exception sets error.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.sourcing.feed.loadLocalFolder
import ac.mdiq.podcini.storage.model.LibraryDestination
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun unifiedLibraryScreenFolderLoad(
    uri: Uri,
    stack: MutableList<LibraryDestination>,
    stackJson: MutableState<String>,
    error: MutableState<Boolean>
) {
    try {
        loadLocalFolder(uri)
        withContext(Dispatchers.Main) {
            // Replaces instead of pushing, so the stack depth is unchanged; an empty stack throws
            // here and sets error.
            stack[stack.lastIndex] = LibraryDestination(LibrarySection.localFolder)
            replaceLibraryStack(stack, stackJson)
        }
    } catch (e: Exception) {
        error.value = true
    }
}
