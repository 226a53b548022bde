/*
 * Wraps a comparator and breaks its ties by timed in descending order; a nonzero wrapped result
 * always wins.
 */
package ac.mdiq.podcini.lyrics

import kotlin.comparisons.compareValues

class ThenTimedDescending(private val primary: Comparator<Lyrics>) : Comparator<Lyrics> {
    override fun compare(a: Lyrics, b: Lyrics): Int {
        val previousCompare = primary.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(b.timed, a.timed)
    }
}
