/*
 * Passes a query for a fixed id set to orderedFlow and forwards every emission from that flow to
 * the caller's collector.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.library.orderedFlow
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.decodeLibraryFilter
import kotlinx.collections.immutable.PersistentSet
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Streams the episodes with the given [ids], ordered by the playlist's sort order.
 * The album scope flag is set when the playlist's browse filter names a non-blank album.
 */
suspend fun FlowCollector<Any?>.emitPlaylistEpisodesLatest(ids: PersistentSet<Long>, playlist: PlayQueue) {
    // The album flag is true only when the filter decodes, has a scopeAlbum, and that value is not
    // blank; an undecodable filter or a missing or blank album gives false.
    emitAll(realm.query(Episode::class, "id IN $0", ids.toList()).orderedFlow(
        playlist.sortOrder,
        decodeLibraryFilter(playlist.ruleBrowseFilter)?.scopeAlbum?.isNotBlank() == true
    ))
}
