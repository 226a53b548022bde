package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Feed
import kotlinx.coroutines.flow.FlowCollector

/** Emits a copy of each feed list, so that the list shown doesn't follow the live query results. */
class FeedListCollector(private val collector: FlowCollector<List<Feed>>) : FlowCollector<List<Feed>> {
    override suspend fun emit(value: List<Feed>) {
        collector.emit(value.toList())
    }
}
