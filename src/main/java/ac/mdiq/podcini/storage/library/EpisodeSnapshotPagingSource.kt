/*
 * Pages EpisodeRow values out of a fixed episode snapshot, building each row with displayRow and
 * the episode's feed looked up in the database. Keys are cursors holding an offset plus the
 * episodeIdAt value of the entry just before it. Load rebuilds that cursor from this snapshot, and
 * a key that doesn't match it becomes an error result.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.utils.performanceCounter

import android.os.Trace

import androidx.paging.PagingSource
import androidx.paging.PagingState

import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.ext.query

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.math.max
import kotlin.math.min

internal class EpisodeSnapshotPagingSource(private val database: Realm, private val snapshot: List<Episode>) : PagingSource<EpisodeCursor, EpisodeRow>() {
    /**
     * The anchor is clamped into 0..size so that a stale anchor still yields a usable cursor.
     */
    override fun getRefreshKey(state: PagingState<EpisodeCursor, EpisodeRow>): EpisodeCursor? = state.anchorPosition?.let { cursor(it.coerceIn(0, snapshot.size)) }

    /** Previous boundary id, not database-wide order. */
    private fun cursor(offset: Int) = EpisodeCursor(offset, if (offset > 0) snapshot.episodeIdAt(offset-1) else null)

    override suspend fun load(params: LoadParams<EpisodeCursor>): LoadResult<EpisodeCursor, EpisodeRow> = withContext(Dispatchers.Default) {
        // Cancellation is rethrown so the coroutine stops, while any other failure is returned as
        // LoadResult.Error.
        try {
            val boundary = (params.key?.offset ?: 0).coerceIn(0, snapshot.size)
            // A prepend reads the loadSize entries ending at the boundary, and other loads read
            // forward from it. With boundary 40 and loadSize 20, a prepend covers 20..40, and an
            // append over 50 entries covers 40..50.
            val start = if (params is LoadParams.Prepend) max(0, boundary-params.loadSize) else boundary
            val end = if (params is LoadParams.Prepend) boundary else min(snapshot.size.toLong(), start.toLong()+params.loadSize).toInt()
            require(params.key == null || params.key == cursor(boundary)) { "Page cursor belongs to a different snapshot" }
            val list = if (snapshot is NativeEpisodeSnapshot) snapshot.page(start, end-start) else snapshot.subList(start, end)
            // Caches feeds per feedId within one page, so each feed is queried only once.
            val sources = mutableMapOf<Long, Feed?>()
            Trace.beginSection("Podcini.rows.map")
            val rows = try {
                list.map { episode ->
                    val source = episode.feedId?.let { sources.getOrPut(it) { database.query<Feed>("id == $0", it).first().find() } }
                    episode.displayRow(source)
                }
            } finally {
                // Ends the section in finally so trace sections stay balanced even if mapping
                // throws.
                Trace.endSection()
            }
            performanceCounter("rows.page", rows.size)
            // Null keys mark the snapshot's start and end, and itemsBefore/itemsAfter (start and
            // size-end) let the pager place placeholders.
            PagingSource.LoadResult.Page(rows, if (start == 0) null else cursor(start), if (end == snapshot.size) null else cursor(end), start, snapshot.size-end)
        } catch (e: CancellationException) { throw e } catch (e: Exception) { PagingSource.LoadResult.Error(e) }
    }
}
