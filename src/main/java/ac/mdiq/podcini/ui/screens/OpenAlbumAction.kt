/*
 * Callback that opens an album's item list. It copies the current destination with the album
 * level, the album's key and title, a filter rebuilt from an empty string, sort order 21 and items
 * mode, then hands the result to visit.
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
                level = "album",
                albumKey = album.key,
                albumTitle = album.title,
                filter = parent.filter.copy(""),
                sortOrder = 21,
                mode = "items",
                browsesMusic = parent.browsesMusic,
            ),
        )
    }
}
