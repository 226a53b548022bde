package ac.mdiq.podcini.ui.compose

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults
import io.github.zentelin.krdb.types.BaseRealmObject

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only the result list of each change notification to [downstream].
 */
class ResultsListCollector<T : BaseRealmObject>(private val downstream: FlowCollector<RealmResults<T>>) : FlowCollector<ResultsChange<T>> {
    /**
     * Only the list is passed on, so downstream cannot tell the initial result from later updates.
     */
    override suspend fun emit(value: ResultsChange<T>) = downstream.emit(value.list)
}
