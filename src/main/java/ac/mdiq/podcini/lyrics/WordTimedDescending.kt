/*
 * Sorts lyrics by wordTimed in descending order by swapping compareValues' arguments.
 */
package ac.mdiq.podcini.lyrics

import kotlin.comparisons.compareValues

class WordTimedDescending : Comparator<Lyrics> {
    override fun compare(a: Lyrics, b: Lyrics) = compareValues(b.wordTimed, a.wordTimed)
}
