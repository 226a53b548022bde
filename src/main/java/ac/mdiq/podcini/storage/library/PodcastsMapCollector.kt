/*
 * Receives each feed result set, maps every feed to a podcast row and passes the whole sorted list
 * downstream.
 */
package ac.mdiq.podcini.storage.library

import kotlinx.coroutines.flow.FlowCollector
import io.github.zentelin.krdb.notifications.ResultsChange
import ac.mdiq.podcini.storage.model.Feed

internal class PodcastsMapCollector(
    private val downstream: FlowCollector<List<PodcastRow>>
) : FlowCollector<ResultsChange<Feed>> {
    override suspend fun emit(
        value: ResultsChange<Feed>
    ) {
        // Sorted by the library key of the title, then by id
        val rows = value.list.map { it.podcastRow() }.sortedWith(
            PodcastRowThenByComparator(PodcastRowTitleComparator())
        )
        // Every upstream change emits the full sorted list again, not a diff.
        downstream.emit(rows)
    }
}
