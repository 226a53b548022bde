/*
 * Ranks download queue entries solely on whether progress is null, ignoring the progress value.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.sourcing.download.DownloadQueue

// Orders entries that have progress before those without (false sorts before true)
class EntryProgressNullComparator<T> : Comparator<DownloadQueue.Entry> {
    override fun compare(a: DownloadQueue.Entry, b: DownloadQueue.Entry): Int {
        // Ties return 0, so stable sorts keep their prior order.
        return compareValues<Boolean>(a.progress == null, b.progress == null)
    }
}
