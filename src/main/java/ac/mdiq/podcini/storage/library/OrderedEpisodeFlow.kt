/*
 * Turns a Realm episode query into a flow of ordered episode lists that re-emits when the query
 * results or the watched fields change. It takes one of three paths. The first sorts in the
 * database when there is no predicate or album ordering and the order is in databaseSorts. The
 * second recombines episodes with feed updates for FEED_ orders. The third sorts in memory and
 * reuses the previous result when an update cannot move any episode. orderKey supplies the
 * per-episode value that decides that last case, and all work runs on Dispatchers.Default.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder

import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.notifications.UpdatedResults
import io.github.zentelin.krdb.query.RealmQuery
import io.github.zentelin.krdb.query.Sort

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

fun RealmQuery<Episode>.orderedFlow(order: EpisodeSortOrder, albumOrder: Boolean = false,
                                    database: Realm = realm, observePosition: Boolean = false,
                                    predicate: ((Episode) -> Boolean)? = null): Flow<List<Episode>> = flow<FrozenEpisodeSnapshot> {
    // These are the field names handed to asFlow; position is appended only when observePosition
    // is true.
    val keys = episodeObservationKeys(order) + if (observePosition) listOf("position") else emptyList()
    when {
        // Level 1: Direct DB query
        predicate == null && !albumOrder && order in databaseSorts -> {
            val sort = EpisodeSortOrder.sortPairOf(order)
            // Id ascending breaks ties, so episodes with equal sort values keep a fixed relative
            // order between emissions.
            this@orderedFlow.sort(sort, "id" to Sort.ASCENDING).asFlow(keys).map { r -> NativeEpisodeSnapshot(r.list, sort.first, sort.second) }.let { emitAll(it) }
        }
        // Level 2: Feed-sorted sub-pipeline - episodes combined with feeds
        order.name.startsWith("FEED_") -> {
            // The feed flow watches title and score fields, so renaming or rescoring a feed
            // re-sorts episodes even when no episode changed; combine fires on either side and
            // mapLatest drops an unfinished ordering once a newer pair arrives.
            combine(this@orderedFlow.asFlow(keys), database.query(Feed::class)
                .asFlow(listOf("eigenTitle", "customTitle", "score", "scoreCount")))
            { episodeChange, feedChange -> episodeChange.list to feedChange.list }.mapLatest { (episodes, feeds) ->
                val feedMap = feeds.associateBy { it.id }
                // Feeds are indexed by id for the ordering; with no predicate every episode is
                // kept.
                orderedEpisodes(episodes, order, albumOrder, sources = feedMap, predicate = predicate?: { true })}
                .let { emitAll(it) }
        }
        // Level 3: In-memory sort with permutation optimization
        else -> {
            // This cache is local to one collection of the flow, so separate collectors never
            // share it.
            var previous: OrderedEpisodes? = null
            this@orderedFlow.asFlow(keys).mapLatest { changes ->
                // Captured and immediately reset on entry so that a CancellationException
                // thrown mid-compute doesn't leave a (possibly partial) OrderedEpisodes in the
                // cache slot that future emissions would treat as valid. The slot only gets
                // repopulated on full success at the bottom.
                val prev = previous
                previous = null
                // Check if next is a permutation of curr: no added/removed elements, same IDs
                val isPermutation = prev != null && changes is UpdatedResults &&
                        changes.insertions.isEmpty() && changes.deletions.isEmpty() &&
                        changes.changes.all { idx -> (predicate == null || predicate(prev.source[idx]) == predicate(changes.list[idx]))
                         && prev.source[idx].id == changes.list[idx].id
                         && orderKey(prev.source[idx], order, albumOrder) == orderKey(changes.list[idx], order, albumOrder) }
                // Reuse needs an update with no insertions or deletions, with every changed index
                // keeping its id, predicate result and orderKey. Example: under DURATION_ASC a
                // change to an episode's position leaves its duration key equal, so the previous
                // order is reused. The initial result is not an UpdatedResults and always gets a
                // full ordering.
                val result = if (isPermutation) prev!!.withSource(changes.list)
                    else orderedEpisodes(changes.list, order, albumOrder, predicate = predicate?: { true })
                previous = result
                result
            }.let { emitAll(it) }
        }
    }
}.flowOn(Dispatchers.Default)

/**
 * The returned value is only compared for equality to detect whether a change can affect ordering;
 * album TRACK_NUMBER_ASC and TRACK_NUMBER_DESC compare disc, track and title together.
 */
private fun orderKey(e: Episode, order: EpisodeSortOrder, album: Boolean): Any? =
    if (album && (order == EpisodeSortOrder.TRACK_NUMBER_ASC || order == EpisodeSortOrder.TRACK_NUMBER_DESC)) Triple(e.discNumber, e.trackNumber, e.title)
    else when (order) {
        EpisodeSortOrder.EPISODE_TITLE_ASC, EpisodeSortOrder.EPISODE_TITLE_DESC -> e.title
        EpisodeSortOrder.EPISODE_FILENAME_ASC, EpisodeSortOrder.EPISODE_FILENAME_DESC -> e.link
        EpisodeSortOrder.DURATION_ASC, EpisodeSortOrder.DURATION_DESC -> e.duration
        EpisodeSortOrder.VIEWS_ASC, EpisodeSortOrder.VIEWS_DESC -> e.viewCount
        EpisodeSortOrder.LIKES_ASC, EpisodeSortOrder.LIKES_DESC -> e.likeCount
        EpisodeSortOrder.VIEWS_SPEED_ASC, EpisodeSortOrder.VIEWS_SPEED_DESC -> e.pubDate to e.viewCount
        EpisodeSortOrder.PLAYED_DATE_ASC, EpisodeSortOrder.PLAYED_DATE_DESC -> e.lastPlayedTime
        EpisodeSortOrder.COMPLETED_DATE_ASC, EpisodeSortOrder.COMPLETED_DATE_DESC -> e.playbackCompletionTime
        EpisodeSortOrder.DOWNLOAD_DATE_ASC, EpisodeSortOrder.DOWNLOAD_DATE_DESC -> e.downloadTime
        EpisodeSortOrder.COMMENT_DATE_ASC, EpisodeSortOrder.COMMENT_DATE_DESC -> e.commentTime
        EpisodeSortOrder.SIZE_ASC, EpisodeSortOrder.SIZE_DESC -> e.size
        EpisodeSortOrder.TRACK_NUMBER_ASC, EpisodeSortOrder.TRACK_NUMBER_DESC -> e.trackNumber
        EpisodeSortOrder.ARTIST_ASC, EpisodeSortOrder.ARTIST_DESC -> e.artist
        EpisodeSortOrder.ALBUM_ASC, EpisodeSortOrder.ALBUM_DESC -> e.album
        // Feed orders pair the feed id with the feed field, so moving an episode to another feed
        // also counts as an order change.
        EpisodeSortOrder.FEED_TITLE_ASC, EpisodeSortOrder.FEED_TITLE_DESC -> e.feedId to e.feed?.title
        EpisodeSortOrder.FEED_SCORE_ASC, EpisodeSortOrder.FEED_SCORE_DESC -> e.feedId to e.feed?.score
        EpisodeSortOrder.FEED_SCORE_COUNT_ASC, EpisodeSortOrder.FEED_SCORE_COUNT_DESC -> e.feedId to e.feed?.scoreCount
        // Random orders key on id alone, so an in-place change never forces a new shuffle.
        EpisodeSortOrder.RANDOM, EpisodeSortOrder.RANDOM1 -> e.id
        EpisodeSortOrder.SMART_SHUFFLE_ASC, EpisodeSortOrder.SMART_SHUFFLE_DESC -> e.feedId to e.pubDate
        else -> e.pubDate
    }
