/*
 * Click handler that opens an album page, built from a copy of the current destination with the
 * album's key and title.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryAlbum
import ac.mdiq.podcini.storage.model.LibraryDestination

class VisitAlbumAction(private val visit: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val album: LibraryAlbum): () -> Unit {
    override fun invoke() {
        // Clears the search text and sets sort order 21 (album order) for the album listing.
        visit(destination.copy(
            album = album.key,
            title = album.title,
            filter = destination.filter.copy(text = ""),
            sort = 21,
            group = "items",
            musicOnly = destination.browsesMusic,
        ))
    }
}
