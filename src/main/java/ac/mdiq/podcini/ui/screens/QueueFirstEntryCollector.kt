package ac.mdiq.podcini.ui.screens

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.FlowCollector

/** Emits the first result of each change, or null when there is none. */
class QueueFirstEntryCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * An empty result list emits null, so downstream must accept null values.
     */
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        collector.emit(((value as ResultsChange<*>).list.firstOrNull()) as T)
    }
}
