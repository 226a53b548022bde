/*
 * Adapts a collector of plain lists so that it can receive database result-change notifications.
 */
package ac.mdiq.podcini.ui.compose

import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class ArchiveExpandedPlayerFlowCollector<T: Any>(private val unsafeFlow: FlowCollector<List<T>>): FlowCollector<ResultsChange<T>> {
    override suspend fun emit(value: ResultsChange<T>) {
        // Copies the current results into a new list before forwarding them downstream.
        unsafeFlow.emit(value.list.toList())
    }
}
