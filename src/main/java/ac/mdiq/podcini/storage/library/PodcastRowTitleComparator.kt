/*
 * Orders podcast rows by the library key of their titles.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.libraryKey

internal class PodcastRowTitleComparator : Comparator<PodcastRow> {
    override fun compare(a: PodcastRow, b: PodcastRow): Int = a.title.libraryKey().compareTo(b.title.libraryKey())
}
