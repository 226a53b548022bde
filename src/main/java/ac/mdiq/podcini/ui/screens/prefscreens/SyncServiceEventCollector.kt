/*
 * Adapts a collector of sync-service events to a flow of any type, passing on only those events.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.utils.FlowEvent

import kotlinx.coroutines.flow.FlowCollector

class SyncServiceEventCollector<T>(private val collector: FlowCollector<FlowEvent.SyncServiceEvent>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Other values are dropped silently.
        if (value is FlowEvent.SyncServiceEvent) collector.emit(value)
    }
}
