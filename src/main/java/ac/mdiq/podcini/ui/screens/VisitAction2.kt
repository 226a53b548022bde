/*
 * One-argument callback with the same behaviour as VisitAction. It forwards each destination it
 * receives, plus the held stack and JSON state, to visit.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

internal class VisitAction2(
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>
) : (LibraryDestination) -> Unit {
    override fun invoke(destination: LibraryDestination) {
        visit(stack, stackJsonState, destination)
    }
}
