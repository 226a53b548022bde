/*
 * Routes a feed-list flow through a FeedListCollector, creating a new one and re-collecting the
 * source on every collect call.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Feed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeedListFlow(
    private val source: Flow<List<Feed>>
) : Flow<List<Feed>> {
    override suspend fun collect(collector: FlowCollector<List<Feed>>) {
        source.collect(FeedListCollector(collector))
    }
}
