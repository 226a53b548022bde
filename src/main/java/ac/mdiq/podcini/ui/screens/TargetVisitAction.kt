/*
 * Each call passes the prebuilt destination, unchanged, to the visit callback, as a click handler.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

private class TargetVisitAction(private val visit: (LibraryDestination) -> Unit, private val target: LibraryDestination) : () -> Unit {
    override fun invoke() {
        visit(target)
    }
}
