/*
 * Private function object that forwards each destination it receives to visit, along with the
 * stack and stackJson it holds.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

import androidx.compose.runtime.MutableState

private class VisitDestinationRef3(private val stack: List<LibraryDestination>, private val stackJson: MutableState<String>) : Function1<LibraryDestination, Unit> {
    override fun invoke(destination: LibraryDestination) {
        // All three arguments go to visit unchanged.
        visit(stack, stackJson, destination)
    }
}
