/*
 * Adapts a collector of plain lists so it accepts result changes, forwarding each change's list as
 * a new copy made by toList.
 */
package ac.mdiq.podcini.ui.screens

import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class ResultsListCollector<T>(
    private val downstream: FlowCollector<List<T>>
) : FlowCollector<ResultsChange<T>> {
    override suspend fun emit(value: ResultsChange<T>) {
        downstream.emit(value.list.toList())
    }
}
