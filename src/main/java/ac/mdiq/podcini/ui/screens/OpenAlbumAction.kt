/*
 * Callback that opens an album's item list. It copies the current destination with
 * the album's key and title, a filter rebuilt from an empty string, sort order 21 and items
 * group, then hands the result to visit.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryAlbum
import ac.mdiq.podcini.storage.model.LibraryDestination

private class OpenAlbumAction(
    private val visit: (LibraryDestination) -> Unit,
    private val destination: LibraryDestination,
    private val album: LibraryAlbum,
) : () -> Unit {
    override fun invoke() {
        val parent = destination
        visit(
            parent.copy(
                album = album.key,
                title = album.title,
                filter = parent.filter.copy(""),
                sort = 21,
                group = "items",
                musicOnly = parent.browsesMusic,
            ),
        )
    }
}
