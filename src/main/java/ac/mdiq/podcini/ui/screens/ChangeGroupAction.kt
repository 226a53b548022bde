/*
 * Click handler that switches the current destination's grouping and keeps every other field as it
 * is.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination

class ChangeGroupAction(private val change: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val group: String): () -> Unit {
    override fun invoke() {
        change(destination.copy(group = group))
    }
}
