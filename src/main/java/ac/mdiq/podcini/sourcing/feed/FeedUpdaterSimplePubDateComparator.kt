/*
 * Orders episodes newest first by pubDate, with the same comparison as
 * FeedUpdaterFullPubDateComparator.
 */
package ac.mdiq.podcini.sourcing.feed

import ac.mdiq.podcini.storage.model.Episode

class FeedUpdaterSimplePubDateComparator<T> : Comparator<Any?>{
    override fun compare(a: Any?, b: Any?): Int {
        val aEpisode = a as Episode
        val bEpisode = b as Episode
        // For pubDates 5 and 9, compareValues(9, 5) is positive, so the episode dated 9 sorts
        // first.
        return compareValues(bEpisode.pubDate, aEpisode.pubDate)
    }
}
