/*
 * Callback that opens one podcast's items. It copies the current destination with
 * the feed's id and title, a filter rebuilt from an empty string and items group.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PodcastRow
import ac.mdiq.podcini.storage.model.LibraryDestination

private class PodcastDestinationAction(
    private val visit: (LibraryDestination) -> Unit,
    private val feed: PodcastRow,
    private val destination: LibraryDestination,
) : () -> Unit {
    override fun invoke() {
        val parent = destination
        visit(
            parent.copy(
                title = feed.title,
                feedId = feed.id,
                filter = parent.filter.copy(""),
                group = "items",
            ),
        )
    }
}
