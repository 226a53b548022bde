/*
 * Forwards the ratingCodeSet of each SubscriptionsPrefs emission to the wrapped collector, one set
 * per emission, suspending until that collector's emit returns.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.SubscriptionsPrefs

import io.github.zentelin.krdb.types.RealmSet

import kotlinx.coroutines.flow.FlowCollector

class RatingCodeCollector(val collector: FlowCollector<RealmSet<String>>) : FlowCollector<SubscriptionsPrefs> {
    override suspend fun emit(value: SubscriptionsPrefs) {
        collector.emit(value.ratingCodeSet)
    }
}
