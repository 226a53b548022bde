/*
 * Opens an album view when invoked. It copies the current destination with the album's key and
 * title and hands the result to the visit callback, so it fits any no-argument click slot.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryAlbum
import ac.mdiq.podcini.storage.model.LibraryDestination

private class AlbumVisitAction(private val visit: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val album: LibraryAlbum) : () -> Unit {
    override fun invoke() {
        // The sort order is always set to 21 here, whatever the destination had before.
        visit(
            destination.copy(
                album = album.key,
                title = album.title,
                // clear the search text, keep the other filter settings
                filter = destination.filter.copy(text = ""),
                sort = 21,
                group = "items",
                musicOnly = destination.browsesMusic
            )
        )
    }
}
