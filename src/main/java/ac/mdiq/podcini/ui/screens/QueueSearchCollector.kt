/*
 * Narrows each emitted set of play queues to those matching the search text and forwards the
 * result, keeping source order.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.sourcing.searcher.matchesSearch
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.getDisplayName
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class QueueSearchCollector(
    private val downstream: FlowCollector<List<PlayQueue>>,
    private val text: String
) : FlowCollector<ResultsChange<PlayQueue>> {
    override suspend fun emit(value: ResultsChange<PlayQueue>) {
        val filtered = value.list.filter {
            // All tags are passed in as one space-joined string.
            matchesSearch(text, getDisplayName(it), it.tags.joinToString(" "))
        }
        // Emitted even when empty, so downstream also sees when nothing matches.
        downstream.emit(filtered)
    }
}
