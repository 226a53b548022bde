/*
 * Uses the given comparator first and breaks ties by ascending row id.
 */
package ac.mdiq.podcini.storage.library

internal class PodcastRowThenByComparator(private val primary: Comparator<PodcastRow>) : Comparator<PodcastRow> {
    override fun compare(a: PodcastRow, b: PodcastRow): Int {
        val cmp = primary.compare(a, b)
        if (cmp != 0) return cmp
        // The id fallback keeps rows with equal titles in a fixed order between emissions.
        return a.id.compareTo(b.id)
    }
}
