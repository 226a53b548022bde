/*
 * Turns a flow of query changes into a flow of their result lists, passing each list on as it is
 * without copying or sorting.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps query changes to their result lists.
 */
class FacetsVMBuildFlowMap5(private val upstream: Flow<ResultsChange<Episode>>) : Flow<RealmResults<Episode>> {
    override suspend fun collect(collector: FlowCollector<RealmResults<Episode>>) {
        // Every collect starts its own collection of upstream, and the wrapping collector casts
        // each value to an episode change.
        upstream.collect(FacetsVMBuildFlowMap5Collector(collector))
    }
}
