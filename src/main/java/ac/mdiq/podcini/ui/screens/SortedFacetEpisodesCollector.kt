package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a copy of each result list, reordered by the view model's sort order.
 */
internal class SortedFacetEpisodesCollector<in T>(
    private val downstream: FlowCollector<List<Episode>>,
    private val vm: FacetsVM
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast assumes upstream only yields ResultsChange<Episode>; any other value throws
        // ClassCastException. Copying keeps the sort off the query's own results.
        val items = (value as ResultsChange<Episode>).list.toMutableList()
        // The sort order is read on each change, so a new order takes effect only with the next
        // database change.
        EpisodeSortOrder.reorderWith(items, vm.sortOrder)
        return downstream.emit(items.toMutableList())
    }
}
