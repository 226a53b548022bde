/*
 * Streams a playlist's episodes chosen by id: it queries episodes whose id is in the given set,
 * reads sort order and album scoping from the playlist, then forwards the ordered live results to
 * the calling collector.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.library.orderedFlow
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.decodeLibraryFilter
import io.github.zentelin.krdb.Realm
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.collections.immutable.PersistentSet

/** Live playlist items: all episodes whose id is in [ids]. */
suspend fun FlowCollector<Any?>.emitPlaylistEpisodesByIds(
    ids: PersistentSet<Long>, realm: Realm, playlist: PlayQueue) {
    val results = realm.query(Episode::class, "id IN $0", ids.toList())

    // Whether the playlist's browse filter is scoped to an album.
    val filter = decodeLibraryFilter(playlist.ruleBrowseFilter)
    // True only when a filter decodes and its scopeAlbum has non-whitespace text; a null filter or
    // blank scope gives false.
    val albumScoped = filter?.scopeAlbum?.isNotBlank() == true

    // Suspends for as long as the ordered flow keeps emitting.
    emitAll(results.orderedFlow(playlist.sortOrder, albumScoped))
}
