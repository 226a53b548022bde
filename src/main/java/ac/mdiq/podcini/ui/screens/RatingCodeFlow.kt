/*
 * Turns a SubscriptionsPrefs flow into a flow of ratingCodeSet values; each collect re-collects
 * the source through a new RatingCodeCollector that wraps the caller's collector.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.SubscriptionsPrefs

import io.github.zentelin.krdb.types.RealmSet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RatingCodeFlow(val flow: Flow<SubscriptionsPrefs>) : Flow<RealmSet<String>> {
    override suspend fun collect(collector: FlowCollector<RealmSet<String>>) {
        flow.collect(RatingCodeCollector(collector))
    }
}
