/*
 * Wraps a destination stack and its JSON text state as a one-argument callback.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

private class VisitDestinationFunction(
    private val stack: List<LibraryDestination>,
    private val stackJson: MutableState<String>,
): (LibraryDestination) -> Unit {
    override fun invoke(destination: LibraryDestination) {
        // Each call passes the same captured stack and state along with the new destination.
        visit(stack, stackJson, destination)
    }
}
