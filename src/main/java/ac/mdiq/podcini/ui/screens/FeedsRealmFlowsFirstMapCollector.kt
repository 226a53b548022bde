/*
 * Unwraps each ResultsChange of Feed into its RealmResults list and passes it downstream, and
 * FeedsRealmFlowsFirstMapFlow wraps its collector in this class.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Feed

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults

import kotlinx.coroutines.flow.FlowCollector

// Forwards the list of each ResultsChange to the downstream collector
@Suppress("UNCHECKED_CAST")
class FeedsRealmFlowsFirstMapCollector<T>(
    private val collector: FlowCollector<RealmResults<Feed>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Because T is unbounded, a value that is not a ResultsChange fails this cast with
        // ClassCastException.
        collector.emit((value as ResultsChange<Feed>).list)
    }
}
