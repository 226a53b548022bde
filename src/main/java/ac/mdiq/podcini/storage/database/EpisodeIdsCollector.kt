/*
 * Maps each result change to its rows' episode ids in row order and emits one list per change
 * downstream.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.QueueEntry

import io.github.zentelin.krdb.notifications.ResultsChange

class EpisodeIdsCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<List<Long>>
) : kotlinx.coroutines.flow.FlowCollector<ResultsChange<QueueEntry>> {
    override suspend fun emit(value: ResultsChange<QueueEntry>) {
        collector.emit(value.list.map { it.episodeId })
    }
}
