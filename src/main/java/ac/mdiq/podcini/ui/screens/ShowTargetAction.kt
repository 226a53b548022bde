/*
 * Callback that hands a prebuilt destination to visit unchanged, without copying or overriding
 * anything.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

private class ShowTargetAction(
    private val visit: (LibraryDestination) -> Unit,
    private val target: LibraryDestination,
) : () -> Unit {
    override fun invoke() {
        visit(target)
    }
}
