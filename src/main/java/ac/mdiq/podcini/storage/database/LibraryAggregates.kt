/*
 * Produces a stream of library catalogues by merging live queries for episodes, feeds and play
 * queues with a preference stream. The latest value from each source is kept in local variables.
 * Once all four have arrived, every event updates an index tied to the database file's identity
 * and may emit a snapshot. All of this runs on the default dispatcher.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue
import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import java.io.File

fun incrementalLibraryCatalogue(
    database: Realm,
    preferences: Flow<Pair<Int, List<String>>>
): Flow<LibraryCatalogue> = flow {
    // The cache identity changes whenever the database file is replaced or modified
    val file = File(database.configuration.path)
    val identity = "${file.canonicalPath}:${file.lastModified()}:${file.length()}"
    val cacheRoot = File(PodciniApp.appContext.cacheDir, "library-aggregates")
    val index = LibraryAggregateIndex(cacheRoot, identity)
    // These hold the latest value from each source, and stay null until that source first emits.
    var media: ResultsChange<Episode>? = null
    var feeds: List<Feed>? = null
    var lists: List<PlayQueue>? = null
    var prefs: AggregateEvent.Preferences? = null
    var ready = false
    merge(
        database.query(Episode::class).asFlow().map { AggregateEvent.Media(it) },
        database.query(Feed::class, "id > 1000").asFlow().map { AggregateEvent.Feeds(it.list.toList()) },
        database.query(PlayQueue::class, "id != $0", 100000L).asFlow().map { AggregateEvent.Lists(it.list.toList()) },
        preferences.distinctUntilChanged().map { AggregateEvent.Preferences(it.first, it.second) }
    ).collect { event ->
        when (event) {
            is AggregateEvent.Media -> media = event.change
            is AggregateEvent.Feeds -> feeds = event.items
            is AggregateEvent.Lists -> lists = event.items
            is AggregateEvent.Preferences -> prefs = event
        }
        val m = media
        val f = feeds
        val l = lists
        val p = prefs
        // Nothing is emitted until every source has delivered at least once
        if (m == null || f == null || l == null || p == null) return@collect
        // The last argument is true only for media events. The result tells whether the index
        // changed.
        val changed = index.update(m, f, p.completion, event is AggregateEvent.Media)
        // Media events emit only when update reports a change. Feed, list and preference events,
        // and the first complete round, always emit.
        if (!ready || changed || event is AggregateEvent.Lists
            || event is AggregateEvent.Preferences || event is AggregateEvent.Feeds) {
            // The final flag is true only for the first snapshot.
            emit(index.snapshot(f, l, p.tags, !ready))
        }
        // This is set only after a complete round, so the incomplete early events above never set
        // it.
        ready = true
    }
}.flowOn(Dispatchers.Default)
