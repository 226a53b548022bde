/*
 * Exposes play queues matching a fixed search text as a flow of lists. Each collect re-collects
 * the source through a new QueueSearchCollector bound to that text.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.PlayQueue
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QueueSearchFlow(
    private val source: Flow<ResultsChange<PlayQueue>>,
    private val text: String
    ) : Flow<List<PlayQueue>> {
    override suspend fun collect(collector: FlowCollector<List<PlayQueue>>) {
        source.collect(QueueSearchCollector(collector, text))
    }
}
