/*
 * Builds a sorted, filtered view of an episode query result without keeping the episodes
 * themselves. One pass over the source reads each matching episode's sort key into a small
 * SortEntry, resolving its feed only when the order needs feed data. The entries are then
 * shuffled, interleaved by feed, or sorted with a comparator. Only their ids go into the returned
 * OrderedEpisodes. The whole pass runs on the default dispatcher, checks for cancellation
 * periodically, and is wrapped in a trace section.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import ac.mdiq.podcini.utils.performanceCounter

import android.os.Trace

import io.github.zentelin.krdb.query.RealmResults

import java.util.LinkedList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * An OrderedEpisodes list answers by id without loading the episode at that position; any other
 * list reads the element's id.
 */
fun List<Episode>.episodeIdAt(index: Int): Long =
    if (this is OrderedEpisodes) idAt(index) else this[index].id

/**
 * The episodes of [source] in the order of [ids]. An element is read from the source by its id
 * only when it is asked for.
 */
class OrderedEpisodes(val source: RealmResults<Episode>, private val ids: LongArray) : FrozenEpisodeSnapshot() {
    private val byId by lazy { source.associateBy { it.id } }

    override val size: Int get() = ids.size

    override fun get(index: Int): Episode = byId.getValue(ids[index])

    fun idAt(index: Int): Long = ids[index]

    /** The same order over a newer result of the same query. */
    fun withSource(source: RealmResults<Episode>) = OrderedEpisodes(source, ids)
}

/**
 * Sorts an episode list off the main thread: reads each matching episode's sort fields, orders a compact index,
 * and returns a lazy, id-backed [OrderedEpisodes].
 */
suspend fun orderedEpisodes(source: RealmResults<Episode>, order: EpisodeSortOrder,
                            albumOrder: Boolean = false, sources: Map<Long, Feed?>? = null,
                            predicate: (Episode) -> Boolean = { true }): OrderedEpisodes = withContext(Dispatchers.Default) {
    // Caches one feed lookup per feed id, so episodes sharing a feed do not resolve it again.
    val feeds = HashMap<Long, Feed?>()
    // Captured once so every views-per-minute value is measured against the same instant.
    val now = System.currentTimeMillis()
    Trace.beginSection("Podcini.orderIndex")
    try {
        val entries = ArrayList<SortEntry>()
        source.forEachIndexed { index, episode ->
            if (index % 250 == 0) ensureActive()
            if (!predicate(episode)) return@forEachIndexed
            val feedId = episode.feedId
            // A feed is resolved only for the feed-title and feed-score orders, taken from the
            // supplied map first and otherwise from the episode. For every other order it stays
            // null.
            val feed: Feed? = if (order in setOf(EpisodeSortOrder.FEED_TITLE_ASC, EpisodeSortOrder.FEED_TITLE_DESC,
                            EpisodeSortOrder.FEED_SCORE_ASC, EpisodeSortOrder.FEED_SCORE_DESC,
                            EpisodeSortOrder.FEED_SCORE_COUNT_ASC, EpisodeSortOrder.FEED_SCORE_COUNT_DESC) && feedId != null)
                feeds.getOrPut(feedId) { sources?.get(feedId) ?: episode.feed }
            else null
            // Text keys are lowercased with Locale.ROOT so the order does not depend on the device
            // language. In album mode, non-textual orders keep the raw title as the last
            // tie-breaker after disc and track.
            val text = when (order) {
                EpisodeSortOrder.EPISODE_TITLE_ASC, EpisodeSortOrder.EPISODE_TITLE_DESC -> (episode.title ?: "").lowercase(Locale.ROOT)
                EpisodeSortOrder.EPISODE_FILENAME_ASC, EpisodeSortOrder.EPISODE_FILENAME_DESC -> (episode.link ?: "").lowercase(Locale.ROOT)
                EpisodeSortOrder.FEED_TITLE_ASC, EpisodeSortOrder.FEED_TITLE_DESC -> (feed?.title ?: "").lowercase(Locale.ROOT)
                EpisodeSortOrder.ARTIST_ASC, EpisodeSortOrder.ARTIST_DESC -> episode.artist.trim().lowercase(Locale.ROOT)
                EpisodeSortOrder.ALBUM_ASC, EpisodeSortOrder.ALBUM_DESC -> episode.album.trim().lowercase(Locale.ROOT)
                else -> if (albumOrder) episode.title ?: "" else ""
            }
            // A missing feed scores -1000, so such episodes come first ascending and last
            // descending. Every order not listed here falls back to the publication date.
            val number = when (order) {
                EpisodeSortOrder.DURATION_ASC, EpisodeSortOrder.DURATION_DESC -> episode.duration.toLong()
                EpisodeSortOrder.VIEWS_ASC, EpisodeSortOrder.VIEWS_DESC -> episode.viewCount.toLong()
                EpisodeSortOrder.LIKES_ASC, EpisodeSortOrder.LIKES_DESC -> episode.likeCount.toLong()
                EpisodeSortOrder.PLAYED_DATE_ASC, EpisodeSortOrder.PLAYED_DATE_DESC -> episode.lastPlayedTime
                EpisodeSortOrder.COMPLETED_DATE_ASC, EpisodeSortOrder.COMPLETED_DATE_DESC -> episode.playbackCompletionTime
                EpisodeSortOrder.DOWNLOAD_DATE_ASC, EpisodeSortOrder.DOWNLOAD_DATE_DESC -> episode.downloadTime
                EpisodeSortOrder.COMMENT_DATE_ASC, EpisodeSortOrder.COMMENT_DATE_DESC -> episode.commentTime
                EpisodeSortOrder.SIZE_ASC, EpisodeSortOrder.SIZE_DESC -> episode.size
                EpisodeSortOrder.TRACK_NUMBER_ASC, EpisodeSortOrder.TRACK_NUMBER_DESC -> episode.trackNumber.toLong()
                EpisodeSortOrder.FEED_SCORE_ASC, EpisodeSortOrder.FEED_SCORE_DESC -> (feed?.score ?: -1000).toLong()
                EpisodeSortOrder.FEED_SCORE_COUNT_ASC, EpisodeSortOrder.FEED_SCORE_COUNT_DESC -> (feed?.scoreCount ?: 0).toLong()
                else -> episode.pubDate
            }
            // Speed is views per minute since publication: 600 views and a pubDate 600000 ms
            // before now give 60000 × 600 / 600000 = 60.0. Disc and track stay 0 outside album
            // mode.
            entries.add(SortEntry(episode.id, episode.feedId, text, number, when (order) {
                EpisodeSortOrder.VIEWS_SPEED_ASC, EpisodeSortOrder.VIEWS_SPEED_DESC ->
                    1000.0 * 60 * episode.viewCount / (now - episode.pubDate)
                else -> 0.0
            }, if (albumOrder) episode.discNumber else 0, if (albumOrder) episode.trackNumber else 0))
        }

        when (order) {
            // Both random orders shuffle the entries directly, with no tie-breaking.
            EpisodeSortOrder.RANDOM, EpisodeSortOrder.RANDOM1 -> entries.shuffle()
            EpisodeSortOrder.SMART_SHUFFLE_DESC, EpisodeSortOrder.SMART_SHUFFLE_ASC -> {
                // round-robin across podcasts: stride each feed's (internally ordered) episodes across free slots
                val groups = entries.groupBy { it.feedId }.values.map { group ->
                    group.sortedWith(if (order == EpisodeSortOrder.SMART_SHUFFLE_ASC) compareBy({ it.number }, { it.id })
                    else compareByDescending<SortEntry> { it.number }.thenBy { it.id })
                }.sortedByDescending { it.size }
                // Holds the still-unfilled positions. Groups are placed largest first, each spread
                // evenly over the slots that earlier groups left.
                val free = LinkedList(entries.indices.toList())
                for (group in groups) {
                    ensureActive()
                    // Example: with 10 free slots and a group of 4, spacing is 2.0, so the group
                    // takes the 2nd, 4th, 6th and 8th free slots. The last group always has
                    // spacing below 1 and fills every remaining slot.
                    val spacing = free.size.toDouble() / (group.size + 1)
                    var taken = 0
                    val freeIterator = free.iterator()
                    var index = 0
                    while (freeIterator.hasNext()) {
                        val slot = freeIterator.next()
                        index++
                        if (index >= (taken + 1) * spacing) {
                            // Overwriting entries in place is consistent because every entry
                            // belongs to exactly one group and the group sizes add up to the slot
                            // count.
                            entries[slot] = group[taken++]
                            freeIterator.remove()
                            if (taken == group.size) break
                        }
                    }
                }
            }
            else -> {
                // Direction comes from the enum constant's name suffix, so every descending
                // constant must end in DESC.
                val descending = order.name.endsWith("DESC")
                val textual = order in setOf(EpisodeSortOrder.EPISODE_TITLE_ASC, EpisodeSortOrder.EPISODE_TITLE_DESC,
                    EpisodeSortOrder.EPISODE_FILENAME_ASC, EpisodeSortOrder.EPISODE_FILENAME_DESC,
                    EpisodeSortOrder.FEED_TITLE_ASC, EpisodeSortOrder.FEED_TITLE_DESC,
                    EpisodeSortOrder.ARTIST_ASC, EpisodeSortOrder.ARTIST_DESC,
                    EpisodeSortOrder.ALBUM_ASC, EpisodeSortOrder.ALBUM_DESC)
                // cancellation is checked only every 1024 comparisons
                var compares = 0
                // The comparator is built so no two distinct ids compare equal, which makes the
                // result deterministic.
                entries.sortWith { first, second ->
                    if (++compares % 1024 == 0) coroutineContext.ensureActive()
                    val primary = when {
                        // In album mode a track order sorts by disc, then by track, then by the
                        // title stored as text.
                        albumOrder && (order == EpisodeSortOrder.TRACK_NUMBER_ASC || order == EpisodeSortOrder.TRACK_NUMBER_DESC) -> {
                            val byDisc = first.disc.compareTo(second.disc)
                            if (byDisc != 0) byDisc else first.track.compareTo(second.track).let { if (it != 0) it else first.text.compareTo(second.text) }
                        }
                        // Textual orders go through compareToNatural instead of plain string
                        // comparison.
                        textual -> EpisodeSortOrder.compareToNatural(first.text, second.text)
                        order == EpisodeSortOrder.VIEWS_SPEED_ASC || order == EpisodeSortOrder.VIEWS_SPEED_DESC -> first.speed.compareTo(second.speed)
                        else -> first.number.compareTo(second.number)
                    }
                    // Negating the primary result reverses the direction. The id tie-breaker below
                    // stays ascending even for descending orders.
                    val result = if (descending) -primary else primary
                    if (result != 0) result else first.id.compareTo(second.id)
                }
            }
        }

        performanceCounter("orderIndex.ids", entries.size)
        // The result keeps only the source and the ordered ids, so later reads fetch episodes by
        // id.
        OrderedEpisodes(source, LongArray(entries.size) { entries[it].id })
    } finally { Trace.endSection() }
}

// Fields whose changes affect an ordered episode list: the sort key of [order] plus the fields the list reads.
fun episodeObservationKeys(order: EpisodeSortOrder): List<String> = listOf(
    EpisodeSortOrder.sortPairOf(order).first, "title", "fileUrl", "images.href", "playState",
    "rating", "trackNumber", "discNumber", "viewCount", "likeCount", "link", "feedId", "artist",
    "album", "albumArtist", "tags", "comment", "marks", "clips", "duration", "downloadUrl",
    "hasEmbeddedPicture", "contentKind", "mimeType", "feedType",
)
