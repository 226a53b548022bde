/*
 * Adapts visit into a one-argument function object, private to this file, that keeps the given
 * stack and stackJson.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

import androidx.compose.runtime.MutableState

private class VisitDestinationRef2(private val stack: List<LibraryDestination>, private val stackJson: MutableState<String>) : Function1<LibraryDestination, Unit> {
    override fun invoke(destination: LibraryDestination) {
        // Only the destination changes between calls; stack and stackJson stay fixed.
        visit(stack, stackJson, destination)
    }
}
