/*
 * Callback that opens one creator's item list. It copies the current destination and overrides the
 * creator, the filter (rebuilt from an empty string) and the items group, then passes the result
 * to visit.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryCreator
import ac.mdiq.podcini.storage.model.LibraryDestination

private class OpenCreatorAction(
    private val visit: (LibraryDestination) -> Unit,
    private val destination: LibraryDestination,
    private val creator: LibraryCreator,
) : () -> Unit {
    override fun invoke() {
        val parent = destination
        visit(
            parent.copy(
                creator = creator.name,
                filter = parent.filter.copy(""),
                group = "items",
                musicOnly = parent.browsesMusic,
            ),
        )
    }
}
