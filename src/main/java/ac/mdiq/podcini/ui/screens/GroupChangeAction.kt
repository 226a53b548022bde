/*
 * When invoked, it reports the destination with its group switched to the given name, all other
 * fields kept.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

private class GroupChangeAction(private val change: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val group: String) : () -> Unit {
    override fun invoke() {
        change(destination.copy(group = group))
    }
}
