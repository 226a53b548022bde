/*
 * Callback that opens one creator's item list. It copies the current destination and overrides the
 * level, the name, the filter (rebuilt from an empty string) and the mode, then passes the result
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
                level = "creator",
                name = creator.name,
                filter = parent.filter.copy(""),
                mode = "items",
                browsesMusic = parent.browsesMusic,
            ),
        )
    }
}
