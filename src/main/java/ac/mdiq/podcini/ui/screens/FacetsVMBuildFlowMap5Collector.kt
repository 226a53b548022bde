package ac.mdiq.podcini.ui.screens

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults

import ac.mdiq.podcini.storage.model.Episode

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the result list of each change as it is.
 */
internal class FacetsVMBuildFlowMap5Collector<in T>(private val downstream: FlowCollector<RealmResults<Episode>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The query's results list goes downstream as is, without copying or sorting; the cast
        // assumes ResultsChange<Episode> values.
        return downstream.emit((value as ResultsChange<Episode>).list)
    }
}
