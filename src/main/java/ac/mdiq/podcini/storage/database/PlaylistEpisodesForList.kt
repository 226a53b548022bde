/*
 * Emits a playlist's episodes from a stored list of ids, either as one empty list or as a live
 * query that PlaylistItemsMap combines with that list.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.library.episodeObservationKeys
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import io.github.zentelin.krdb.Realm
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Playlist membership from a stored id list: direct `id IN $0`, mapped
// together with the list via PlaylistItemsMap.
suspend fun FlowCollector<Any?>.emitPlaylistEpisodesForList(
    list: List<Long>, realm: Realm, playlist: PlayQueue) {
    // An empty id list skips the database and emits a single empty list.
    emitAll(if (list.isEmpty()) flowOf(emptyList<Episode>())
    else {
        // Observation keys come from the playlist's sort order.
        val episodeChanges = realm.query(Episode::class, "id IN $0", list).asFlow(episodeObservationKeys(playlist.sortOrder))
        PlaylistItemsMap(episodeChanges, list)
    })
}
