/*
 * Wraps sorted Realm results as a frozen episode snapshot and reads pages from them by keyset
 * instead of offset. Each page after the first is a fresh query that resumes after the row just
 * before start, comparing first on the sort field and then on id.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.Episode
import io.github.zentelin.krdb.query.RealmResults
import io.github.zentelin.krdb.query.Sort

class NativeEpisodeSnapshot(
    val results: RealmResults<Episode>,
    private val field: String,
    private val direction: Sort,
) : FrozenEpisodeSnapshot() {
    override val size: Int get() = results.size

    override fun get(index: Int): Episode = results[index]

    /**
     * A nonzero start must be in 1..size because results[start - 1] is read.
     */
    fun page(start: Int, count: Int): List<Episode> {
        if (count == 0) return emptyList()
        // TRUEPREDICATE matches every row, so the first page only sorts and limits.
        val query = if (start == 0) results.query("TRUEPREDICATE") else {
            val anchor = results[start - 1]
            // Sort-field value of the row just before the page, used as the keyset anchor;
            // unknown fields fall back to pubDate.
            val value = when (field) {
                "pubDate" -> anchor.pubDate
                "id" -> anchor.id
                "duration" -> anchor.duration
                "size" -> anchor.size
                "lastPlayedTime" -> anchor.lastPlayedTime
                "downloadTime" -> anchor.downloadTime
                "playbackCompletionTime" -> anchor.playbackCompletionTime
                "commentTime" -> anchor.commentTime
                "viewCount" -> anchor.viewCount
                "likeCount" -> anchor.likeCount
                "trackNumber" -> anchor.trackNumber
                else -> anchor.pubDate
            }
            // In descending order, rows after the anchor have smaller values.
            val comparison = if (direction == Sort.ASCENDING) ">" else "<"
            // Ties resume by id: with an ascending anchor of pubDate 100 and id 7, this selects
            // pubDate > 100, or pubDate 100 with id > 7.
            results.query("($field $comparison \$0) OR ($field == \$0 AND id > \$1)", value, anchor.id)
        }
        // Sorting ties by ascending id matches the id > $1 tie-break, so rows that share a sort
        // value are neither skipped nor repeated across pages.
        return query.sort(field to direction, "id" to Sort.ASCENDING).limit(count).find()
    }
}
