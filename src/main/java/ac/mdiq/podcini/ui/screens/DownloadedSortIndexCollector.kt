/*
 * Forwards the downlaodedSortIndex of each SubscriptionsPrefs emission to the wrapped collector,
 * suspending until that collector's emit returns.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.SubscriptionsPrefs

import kotlinx.coroutines.flow.FlowCollector

class DownloadedSortIndexCollector(val collector: FlowCollector<Int>) : FlowCollector<SubscriptionsPrefs> {
    override suspend fun emit(value: SubscriptionsPrefs) {
        collector.emit(value.downlaodedSortIndex)
    }
}
