/*
 * Adapts change into a one-argument function object that keeps the given stack and stackJson for
 * every later call.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

import androidx.compose.runtime.MutableState

private class ChangeDestinationRef(private val stack: List<LibraryDestination>, private val stackJson: MutableState<String>) : Function1<LibraryDestination, Unit> {
    override fun invoke(destination: LibraryDestination) {
        // Uses change rather than visit, with the same captured arguments.
        change(stack, stackJson, destination)
    }
}
