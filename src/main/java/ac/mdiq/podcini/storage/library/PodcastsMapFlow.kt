/*
 * Turns each feed query result from upstream into a sorted list of podcast rows.
 */
package ac.mdiq.podcini.storage.library

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import io.github.zentelin.krdb.notifications.ResultsChange
import ac.mdiq.podcini.storage.model.Feed

internal class PodcastsMapFlow(
    private val upstream: Flow<ResultsChange<Feed>>
) : Flow<List<PodcastRow>> {
    override suspend fun collect(
        collector: FlowCollector<List<PodcastRow>>
    ) {
        // Each collect call starts its own upstream collection with a new mapping collector.
        upstream.collect(PodcastsMapCollector(collector))
    }
}
