/*
 * Opens an album view from a card. The current destination gets the album's key and title, sort
 * order 21 and the items group, then goes to the visit callback.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryAlbum
import ac.mdiq.podcini.storage.model.LibraryDestination

private class AlbumCardVisitAction(private val visit: (LibraryDestination) -> Unit, private val destination: LibraryDestination, private val album: LibraryAlbum) : () -> Unit {
    override fun invoke() {
        // The search text is cleared, while other filter settings and unnamed fields carry over.
        visit(
            destination.copy(
                album = album.key,
                title = album.title,
                filter = destination.filter.copy(text = ""),
                sort = 21,
                group = "items",
                musicOnly = destination.browsesMusic
            )
        )
    }
}
