/*
 * One-argument callback that calls visit with the held stack, its JSON state and whichever
 * destination it receives. It stores nothing else.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

internal class VisitAction3(
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>
) : (LibraryDestination) -> Unit {
    override fun invoke(destination: LibraryDestination) {
        visit(stack, stackJsonState, destination)
    }
}
