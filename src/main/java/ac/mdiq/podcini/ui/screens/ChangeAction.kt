/*
 * Callback that takes a LibraryDestination and passes it, along with the held stack and JSON
 * state, to change rather than to visit.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

internal class ChangeAction(
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>
) : (LibraryDestination) -> Unit {
    override fun invoke(destination: LibraryDestination) {
        change(stack, stackJsonState, destination)
    }
}
