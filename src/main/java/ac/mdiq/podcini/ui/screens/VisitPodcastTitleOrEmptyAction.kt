/*
 * Click handler that opens a podcast page by id, using an empty title when the feed's title is
 * null.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PodcastRow
import ac.mdiq.podcini.storage.model.LibraryDestination

class VisitPodcastTitleOrEmptyAction(private val visit: (LibraryDestination) -> Unit, private val feed: PodcastRow, private val destination: LibraryDestination): () -> Unit {
    override fun invoke() {
        // Only the search part of the current filter is reset.
        visit(destination.copy(
            title = (feed.title ?: ""),
            feedId = feed.id,
            filter = destination.filter.copy(text = ""),
            group = "items",
        ))
    }
}
