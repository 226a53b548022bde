/*
 * Click handler that opens an album page and builds the same destination as VisitAlbumAction from
 * the album's key and title.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryAlbum
import ac.mdiq.podcini.storage.model.LibraryDestination

class VisitAlbumAction2(private val visit: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val album: LibraryAlbum): () -> Unit {
    override fun invoke() {
        // Search text is cleared and the page size is set to 21.
        visit(destination.copy(
            type = "album",
            key = album.key,
            title = album.title,
            filter = destination.filter.copy(search = ""),
            pageSize = 21,
            group = "items",
            browsesMusic = destination.browsesMusic,
        ))
    }
}
