/*
 * Suspend callback with a CoroutineScope receiver that always visits a fixed destination built
 * from the string "folders", using the held stack and JSON state.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class OpenFoldersAction(
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A new LibraryDestination is built every time invoke runs.
        visit(stack, stackJsonState, LibraryDestination("folders"))
    }
}
