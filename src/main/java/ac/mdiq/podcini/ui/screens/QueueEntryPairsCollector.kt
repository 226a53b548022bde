/*
 * Wraps a collector so that each change in queue-entry results is passed downstream as a list of
 * episodeId to originPlaylistId pairs, in result order.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.QueueEntry

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.FlowCollector

/** Emits episode ids and playlist ids from queue entries. */
class QueueEntryPairsCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        collector.emit(((value as ResultsChange<QueueEntry>).list.map { it.episodeId to it.originPlaylistId }) as T)
    }
}
