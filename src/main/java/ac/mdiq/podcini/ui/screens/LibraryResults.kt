/*
 * Bundles lists of episodes, feeds, albums, creators and play queues, plus a count per tag string,
 * into one immutable value private to this file.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryAlbum
import ac.mdiq.podcini.storage.database.LibraryCreator
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue

/**
 * Every field defaults to empty, so a result can name only the kinds it has and copy() can replace
 * one list at a time.
 */
private data class LibraryResults(
    val media: List<Episode> = emptyList(),
    val podcasts: List<Feed> = emptyList(),
    val albums: List<LibraryAlbum> = emptyList(),
    val creators: List<LibraryCreator> = emptyList(),
    val playlists: List<PlayQueue> = emptyList(),
    val tagCounts: Map<String, Int> = emptyMap(),
)
