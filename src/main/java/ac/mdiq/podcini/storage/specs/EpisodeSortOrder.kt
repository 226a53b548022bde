package ac.mdiq.podcini.storage.specs

import ac.mdiq.podcini.storage.model.Episode

import io.github.zentelin.krdb.query.Sort

/**
 * The orders an episode list can be sorted by. Each order has an ascending constant with an odd
 * code and a descending one with the next even code; every descending constant ends in DESC.
 */
enum class EpisodeSortOrder(val code: Int) {
    DATE_ASC(1), DATE_DESC(2),
    EPISODE_TITLE_ASC(3), EPISODE_TITLE_DESC(4),
    DURATION_ASC(5), DURATION_DESC(6),
    SIZE_ASC(7), SIZE_DESC(8),
    PLAYED_DATE_ASC(9), PLAYED_DATE_DESC(10),
    COMPLETED_DATE_ASC(11), COMPLETED_DATE_DESC(12),
    DOWNLOAD_DATE_ASC(13), DOWNLOAD_DATE_DESC(14),
    VIEWS_ASC(15), VIEWS_DESC(16),
    LIKES_ASC(17), LIKES_DESC(18),
    FEED_TITLE_ASC(19), FEED_TITLE_DESC(20),
    EPISODE_FILENAME_ASC(21), EPISODE_FILENAME_DESC(22),
    COMMENT_DATE_ASC(23), COMMENT_DATE_DESC(24),
    VIEWS_SPEED_ASC(25), VIEWS_SPEED_DESC(26),
    FEED_SCORE_ASC(27), FEED_SCORE_DESC(28),
    FEED_SCORE_COUNT_ASC(29), FEED_SCORE_COUNT_DESC(30),
    TRACK_NUMBER_ASC(31), TRACK_NUMBER_DESC(32),
    ARTIST_ASC(33), ARTIST_DESC(34),
    ALBUM_ASC(35), ALBUM_DESC(36),
    SMART_SHUFFLE_ASC(37), SMART_SHUFFLE_DESC(38),
    RANDOM(99), RANDOM1(100);

    companion object {
        /** The order with [code]; an unknown code gives DATE_DESC. */
        fun fromCode(code: Int): EpisodeSortOrder = entries.firstOrNull { it.code == code } ?: DATE_DESC

        /** The Episode field and direction the database sorts [order] by; orders it can't sort by fall back to the publishing date. */
        fun sortPairOf(order: EpisodeSortOrder): Pair<String, Sort> {
            val field = when (order.name.removeSuffix("_ASC").removeSuffix("_DESC")) {
                "DURATION" -> "duration"
                "SIZE" -> "size"
                "PLAYED_DATE" -> "lastPlayedTime"
                "COMPLETED_DATE" -> "playbackCompletionTime"
                "DOWNLOAD_DATE" -> "downloadTime"
                "COMMENT_DATE" -> "commentTime"
                "VIEWS" -> "viewCount"
                "LIKES" -> "likeCount"
                "TRACK_NUMBER" -> "trackNumber"
                else -> "pubDate"
            }
            return field to if (order.name.endsWith("DESC")) Sort.DESCENDING else Sort.ASCENDING
        }

        /**
         * Sorts [list] in place by [order], as the database would sort by [sortPairOf], with texts
         * (titles, podcast names, artists, albums, file names) compared by [compareToNatural];
         * the random orders shuffle it.
         */
        fun reorderWith(list: MutableList<Episode>, order: EpisodeSortOrder) {
            val key = order.name.removeSuffix("_ASC").removeSuffix("_DESC")
            val text: ((Episode) -> String)? = when (key) {
                "EPISODE_TITLE" -> { e -> e.title.orEmpty() }
                "FEED_TITLE" -> { e -> e.feed?.title ?: e.parentTitle.orEmpty() }
                "ARTIST" -> { e -> e.artist }
                "ALBUM" -> { e -> e.album }
                "EPISODE_FILENAME" -> { e -> e.fileUrl.orEmpty().substringAfterLast('/') }
                else -> null
            }
            val comparator: Comparator<Episode> = when {
                key.startsWith("RANDOM") || key == "SMART_SHUFFLE" -> return list.shuffle()
                text != null -> Comparator { a, b -> compareToNatural(text(a), text(b)) }
                else -> when (sortPairOf(order).first) {
                    "duration" -> compareBy { it.duration }
                    "size" -> compareBy { it.size }
                    "lastPlayedTime" -> compareBy { it.lastPlayedTime }
                    "playbackCompletionTime" -> compareBy { it.playbackCompletionTime }
                    "downloadTime" -> compareBy { it.downloadTime }
                    "commentTime" -> compareBy { it.commentTime }
                    "viewCount" -> compareBy { it.viewCount }
                    "likeCount" -> compareBy { it.likeCount }
                    "trackNumber" -> compareBy { it.trackNumber }
                    else -> compareBy { it.pubDate }
                }
            }
            list.sortWith(if (order.name.endsWith("DESC")) comparator.reversed() else comparator)
        }

        /** Compares texts as people read them: case-insensitive, with runs of digits compared by value ("Part 2" before "Part 10"). */
        fun compareToNatural(a: String, b: String): Int {
            var i = 0
            var j = 0
            while (i < a.length && j < b.length) {
                if (a[i].isDigit() && b[j].isDigit()) {
                    val si = i
                    val sj = j
                    while (i < a.length && a[i].isDigit()) i++
                    while (j < b.length && b[j].isDigit()) j++
                    val x = a.substring(si, i).trimStart('0')
                    val y = b.substring(sj, j).trimStart('0')
                    val byValue = if (x.length != y.length) x.length.compareTo(y.length) else x.compareTo(y)
                    if (byValue != 0) return byValue
                } else {
                    val byChar = a[i].lowercaseChar().compareTo(b[j].lowercaseChar())
                    if (byChar != 0) return byChar
                    i++
                    j++
                }
            }
            return (a.length - i).compareTo(b.length - j)
        }
    }
}
