/*
 * Builds a flow that, on every collect call, wraps the caller's collector in a fresh
 * PlaylistItemsFilterCollector, so each collection filters the upstream catalogues independently.
 */
package ac.mdiq.podcini.storage.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Upstream catalogues filtered through PlaylistItemsFilterCollector.
class PlaylistItemsFilterFlow(private val upstream: Flow<LibraryCatalogue>) : Flow<LibraryCatalogue> {
    override suspend fun collect(collector: FlowCollector<LibraryCatalogue>) {
        upstream.collect(PlaylistItemsFilterCollector(collector))
    }
}
