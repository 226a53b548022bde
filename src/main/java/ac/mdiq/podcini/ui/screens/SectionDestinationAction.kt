/*
 * Zero-argument action that visits a fixed section, for callers that expect a plain callback.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

import androidx.compose.runtime.MutableState

private class SectionDestinationAction(private val section: String, private val stack: List<LibraryDestination>, private val stackJson: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        // A new LibraryDestination is built from section on every call rather than stored once.
        visit(stack, stackJson, LibraryDestination(section))
    }
}
