/*
 * Builds a new pager for each episode result change and streams its paging data into the
 * collector, with pages drawn from that change's list.
 */
package ac.mdiq.podcini.storage.library

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

import ac.mdiq.podcini.storage.model.Episode

internal class RowsFlatMapLatest (private val repository: RealmLibraryRepository) {
    suspend operator fun invoke(collector: FlowCollector<PagingData<EpisodeRow>>, change: ResultsChange<Episode>) {
        val pager = Pager(
            config = PagingConfig(pageSize = 50, prefetchDistance = 25, enablePlaceholders = true, initialLoadSize = 100, maxSize = 300),
            pagingSourceFactory = RowsPagingSourceFactory(repository, change),
        )
        collector.emitAll(pager.flow)
    }
}
