/*
 * Click handler that opens a podcast page by id and title, copied from the current destination.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PodcastRow
import ac.mdiq.podcini.storage.model.LibraryDestination

class VisitPodcastAction(private val visit: (LibraryDestination) -> Unit, private val feed: PodcastRow, private val destination: LibraryDestination): () -> Unit {
    override fun invoke() {
        // The filter is kept except for its search text, which is emptied.
        visit(destination.copy(
            title = feed.title,
            feedId = feed.id,
            filter = destination.filter.copy(text = ""),
            group = "items",
        ))
    }
}
