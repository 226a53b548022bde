/*
 * Click handler that opens a creator's page, built from a copy of the current destination.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryCreator
import ac.mdiq.podcini.storage.model.LibraryDestination

class VisitCreatorAction(private val visit: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val creator: LibraryCreator): () -> Unit {
    override fun invoke() {
        // Search text is cleared so an earlier query does not narrow the creator's items.
        visit(destination.copy(
            creator = creator.name,
            filter = destination.filter.copy(text = ""),
            group = "items",
            musicOnly = destination.browsesMusic,
        ))
    }
}
