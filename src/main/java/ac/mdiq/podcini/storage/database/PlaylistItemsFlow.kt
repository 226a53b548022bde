/*
 * Passes every emission of the wrapped episode flow downstream through a new
 * PlaylistItemsCollector built around the caller's collector and the given ids.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps the database flow of episodes and passes each emission through a collector
 * that is given the ids of the playlist items.
 */
class PlaylistItemsFlow(
    private val flow: Flow<List<Episode>>,
    private val ids: List<Long>
) : Flow<List<Episode>> {
    /**
     * A new wrapper is made for each collect call, so separate collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<List<Episode>>) = flow.collect(PlaylistItemsCollector(collector, ids))
}
