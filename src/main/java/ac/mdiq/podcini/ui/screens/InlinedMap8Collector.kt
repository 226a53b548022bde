/*
 * Turns each episode change event into a plain list sorted by the view model's sort order before
 * passing it on.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

class InlinedMap8Collector(
    private val downstream: FlowCollector<List<Episode>>,
    private val vm: FacetsVM,
) : FlowCollector<ResultsChange<Episode>> {
    override suspend fun emit(value: ResultsChange<Episode>) {
        // The results are copied into a mutable list so reorderWith can reorder it in place, and
        // vm.sortOrder is read again on every change.
        downstream.emit(value.list.toMutableList().apply { EpisodeSortOrder.reorderWith(this, vm.sortOrder) }.toMutableList())
    }
}
