/*
 * Turns each database result change for queue entries into the ordered list of their episode ids
 * by routing every change from source through an EpisodeIdsCollector.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.QueueEntry

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow

/**
 * A `ResultsChange<QueueEntry>` sequence mapped to the ordered list of the rows' episode ids.
 */
class EpisodeIdsFlow(private val source: Flow<ResultsChange<QueueEntry>>) : Flow<List<Long>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Long>>) {
        source.collect(EpisodeIdsCollector(collector))
    }
}
