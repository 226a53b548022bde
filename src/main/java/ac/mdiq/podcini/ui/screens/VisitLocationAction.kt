/*
 * A no-argument callback that visits a location built from a base destination and one library
 * entry.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.LibraryLocation

private class VisitLocationAction(
    private val visit: (LibraryDestination) -> Unit,
    private val entry: LibraryLocation,
    private val destination: LibraryDestination
) : () -> Unit {
    override fun invoke() {
        // copy leaves the base destination unchanged; the title comes from the entry's name and
        // documentId from its documentId.
        visit(destination.copy(title = entry.name, documentId = entry.documentId))
    }
}
