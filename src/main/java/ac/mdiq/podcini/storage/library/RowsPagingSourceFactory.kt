/*
 * Gives the pager paging sources that read one change's episodes, newest publication date first.
 */
package ac.mdiq.podcini.storage.library

import androidx.paging.PagingSource

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.Sort

import ac.mdiq.podcini.storage.model.Episode

internal class RowsPagingSourceFactory(
    private val repository: RealmLibraryRepository,
    private val change: ResultsChange<Episode>
) : () -> PagingSource<EpisodeCursor, EpisodeRow> {
    /**
     * Paging calls this on every refresh, and each call builds a new source over the same captured
     * change list.
     */
    override fun invoke(): PagingSource<EpisodeCursor, EpisodeRow> = EpisodeSnapshotPagingSource(
        repository.database,
        NativeEpisodeSnapshot(change.list, "pubDate", Sort.DESCENDING),
    )
}
