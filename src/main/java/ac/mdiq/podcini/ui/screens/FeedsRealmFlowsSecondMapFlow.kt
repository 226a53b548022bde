package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Feed

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps a flow of ResultsChange to a flow of its result lists
@Suppress("UNCHECKED_CAST")
class FeedsRealmFlowsSecondMapFlow(private val flow: Flow<ResultsChange<Feed>>)
    : Flow<RealmResults<Feed>> {
    override suspend fun collect(collector: FlowCollector<RealmResults<Feed>>) {
        // Each collect subscribes to the upstream flow again and wraps the downstream collector,
        // so lists arrive in upstream order.
        flow.collect(FeedsRealmFlowsSecondMapCollector(collector))
    }
}
