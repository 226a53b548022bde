/*
 * Adapts visit into a one-argument function object that keeps the given stack and stackJson for
 * every later call.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

import androidx.compose.runtime.MutableState

internal class VisitDestinationRef1(private val stack: List<LibraryDestination>, private val stackJson: MutableState<String>) : Function1<LibraryDestination, Unit> {
    override fun invoke(destination: LibraryDestination) {
        // Each call hands the same captured stack and state holder to visit.
        visit(stack, stackJson, destination)
    }
}
