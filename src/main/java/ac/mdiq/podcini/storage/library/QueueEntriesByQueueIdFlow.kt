/*
 * Regroups each snapshot of queue entries into a map from queue id to that queue's episode ids,
 * emitting a fresh map on every database change.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.QueueEntry
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class QueueEntriesByQueueIdFlow(private val source: Flow<ResultsChange<QueueEntry>>) : Flow<Map<Long, List<Long>>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, List<Long>>>) {
        source.collect { raw ->
            collector.emit(raw.list.groupBy { it.queueId }.mapValues { (_, value) -> value.map { qe -> qe.episodeId} })
        }
    }
}
