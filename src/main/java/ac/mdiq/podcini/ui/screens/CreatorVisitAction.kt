/*
 * Builds a creator view from the current library destination and hands it to the visit callback
 * when invoked, so the object works as a no-argument click handler.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryCreator
import ac.mdiq.podcini.storage.model.LibraryDestination

private class CreatorVisitAction(private val visit: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val creator: LibraryCreator) : () -> Unit {
    override fun invoke() {
        // The destination is copied, not rebuilt, so any field not named here carries over
        // unchanged.
        visit(
            destination.copy(
                creator = creator.name,
                // clear the search text, keep the other filter settings
                filter = destination.filter.copy(text = ""),
                group = "items",
                musicOnly = destination.browsesMusic
            )
        )
    }
}
