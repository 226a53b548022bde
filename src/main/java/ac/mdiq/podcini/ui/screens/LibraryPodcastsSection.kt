/*
 * The podcasts section of the library browser: the podcast list (PodcastList), each podcast opening its episodes.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.library.PodcastRow
import ac.mdiq.podcini.storage.library.RealmLibraryRepository
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun LibraryPodcastsSection(destination: LibraryDestination, visit: (LibraryDestination) -> Unit) {
    // A nonzero feedId marks a single podcast, so its episodes are shown in place of the podcast
    // list.
    if (destination.feedId != 0L) {
        // The query flow is remembered per destination, so it is built again only when the
        // destination changes.
        val episodes by remember(destination) { RealmLibraryRepository(realm).podcastEpisodes(destination, 0) }.collectAsStateWithLifecycle(emptyList())
        EpisodeLazyColumn(episodes)
        return
    }
    // A tapped feed becomes a PodcastRow, with an empty title or author where the feed has none,
    // and the action built from it is run at once.
    PodcastList(viewModel()) { feed -> VisitPodcastAction(visit, PodcastRow(feed.id, feed.title.orEmpty(), feed.author.orEmpty(), null), destination)() }
}
