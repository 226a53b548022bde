/*
 * Turns a SubscriptionsPrefs flow into a flow of downlaodedSortIndex values; each collect
 * re-collects the source through a new DownloadedSortIndexCollector.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.SubscriptionsPrefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadedSortIndexFlow(val flow: Flow<SubscriptionsPrefs>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(DownloadedSortIndexCollector(collector))
    }
}
