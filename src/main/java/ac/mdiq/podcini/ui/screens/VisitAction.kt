/*
 * Callback that takes a LibraryDestination and passes it to visit along with the held stack and
 * JSON state. It keeps no state beyond those two references.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

internal class VisitAction(
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>
) : (LibraryDestination) -> Unit {
    override fun invoke(destination: LibraryDestination) {
        visit(stack, stackJsonState, destination)
    }
}
