/*
 * Switches the library to one podcast when invoked. It copies the current destination with the
 * feed's id and title and passes the copy to the visit callback.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PodcastRow
import ac.mdiq.podcini.storage.model.LibraryDestination

private class PodcastVisitAction(private val visit: (LibraryDestination) -> Unit, private val feed: PodcastRow, private val destination: LibraryDestination) : () -> Unit {
    override fun invoke() {
        // No sort order is set, so the podcast view keeps the destination's existing sort order.
        visit(
            destination.copy(
                title = feed.title,
                feedId = feed.id,
                // clear the search text, keep the other filter settings
                filter = destination.filter.copy(text = ""),
                group = "items"
            )
        )
    }
}
