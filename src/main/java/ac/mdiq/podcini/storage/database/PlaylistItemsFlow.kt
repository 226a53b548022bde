/*
 * Passes every emission of the wrapped episode flow downstream through a new
 * PlaylistItemsCollector built around the caller's collector and the given ids.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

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

/**
 * Puts each list of episodes in the order of [ids]; an id whose episode is not in the list is
 * skipped.
 */
class PlaylistItemsCollector(
    private val downstream: FlowCollector<List<Episode>>,
    private val ids: List<Long>
) : FlowCollector<List<Episode>> {
    override suspend fun emit(value: List<Episode>) {
        val byId = value.associateBy { it.id }
        downstream.emit(ids.mapNotNull { byId[it] })
    }
}

/**
 * The results of an episode query, each time in the order of [ids].
 */
class PlaylistItemsMap(
    private val source: Flow<ResultsChange<Episode>>,
    private val ids: List<Long>
) : Flow<List<Episode>> {
    override suspend fun collect(collector: FlowCollector<List<Episode>>) =
        PlaylistItemsFlow(source.map { it.list }, ids).collect(collector)
}
