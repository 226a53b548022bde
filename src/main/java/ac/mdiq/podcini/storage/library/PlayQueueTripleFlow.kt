/*
 * Reduces each snapshot of play queues to (id, folder root id, folder document id) triples,
 * emitting one list per database change.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.PlayQueue
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayQueueTripleFlow(private val source: Flow<ResultsChange<PlayQueue>>) : Flow<List<Triple<Long, String, String>>> {
    override suspend fun collect(collector: FlowCollector<List<Triple<Long, String, String>>>) {
        source.collect { rc ->
            // Emits even when nothing passes the filter, so collectors also receive an empty list.
            collector.emit(rc.list
                .filter { pl -> pl.folderRootId.isNotBlank() }
                .map { pl -> Triple(pl.id, pl.folderRootId, pl.folderDocumentId) })
        }
    }
}
