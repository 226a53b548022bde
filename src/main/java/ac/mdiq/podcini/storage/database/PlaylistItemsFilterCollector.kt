/*
 * Sits between an upstream flow and its real collector, so catalogues still loading or marked
 * failed are dropped silently rather than forwarded.
 */
package ac.mdiq.podcini.storage.database

import kotlinx.coroutines.flow.FlowCollector

// Forwards only catalogues that finished loading without failure.
class PlaylistItemsFilterCollector(private val downstream: FlowCollector<LibraryCatalogue>) :
    FlowCollector<LibraryCatalogue> {
    override suspend fun emit(value: LibraryCatalogue) {
        if (value.loaded && !value.failed) downstream.emit(value)
    }
}
