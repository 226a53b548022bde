/*
 * Turns a flow of query changes into a flow of episode lists, each a copy reordered by the view
 * model's sort order.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps query changes to sorted episode lists.
 */
class SortedFacetEpisodesFlow(private val upstream: Flow<ResultsChange<Episode>>,
                              private val vm: FacetsVM
) : Flow<List<Episode>> {
    override suspend fun collect(collector: FlowCollector<List<Episode>>) {
        // The sort order is read as each change arrives, so a new order affects only later
        // changes.
        upstream.collect(SortedFacetEpisodesCollector(collector, vm))
    }
}
