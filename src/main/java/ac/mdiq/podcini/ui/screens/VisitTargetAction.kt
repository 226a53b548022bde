/*
 * Click handler that passes a ready-made destination to the visit callback unchanged.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

class VisitTargetAction(private val visit: (LibraryDestination) -> Unit, private val target: LibraryDestination): () -> Unit {
    override fun invoke() {
        visit(target)
    }
}
