/*
 * Turns each database result snapshot of play queues into a list of playlist rows and re-emits it,
 * one complete list per change, for as long as the collector keeps collecting.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.PlayQueue
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlaylistRowFlow(private val source: Flow<ResultsChange<PlayQueue>>) : Flow<List<PlaylistRow>> {
    override suspend fun collect(collector: FlowCollector<List<PlaylistRow>>) {
        source.collect { rc ->
            collector.emit(rc.list.map { pq -> pq.browseRow() })
        }
    }
}
