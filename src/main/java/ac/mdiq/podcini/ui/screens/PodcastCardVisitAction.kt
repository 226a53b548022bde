/*
 * Opens one podcast from a card. Invoking it copies the destination with the feed's id and title
 * and passes the copy to the visit callback.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PodcastRow
import ac.mdiq.podcini.storage.model.LibraryDestination

private class PodcastCardVisitAction(private val visit: (LibraryDestination) -> Unit, private val feed: PodcastRow, private val destination: LibraryDestination) : () -> Unit {
    override fun invoke() {
        // A null feed title falls back to an empty title, so the title given here is never null.
        visit(
            destination.copy(
                title = feed.title ?: "",
                feedId = feed.id,
                filter = destination.filter.copy(text = ""),
                group = "items"
            )
        )
    }
}
