/*
 * Click handler that opens an album page and builds the same destination as VisitAlbumAction from
 * the album's key and title.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryAlbum
import ac.mdiq.podcini.storage.model.LibraryDestination

class VisitAlbumAction2(private val visit: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val album: LibraryAlbum): () -> Unit {
    override fun invoke() {
        // Search text is cleared and the sort order is set to 21 (album order).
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
