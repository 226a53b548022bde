/*
 * The podcasts section of the library browser: the subscribed podcasts, each opening its episodes.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.library.RealmLibraryRepository
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun LibraryPodcastsSection(destination: LibraryDestination, visit: (LibraryDestination) -> Unit) {
    if (destination.feedId != 0L) {
        val episodes by remember(destination) { RealmLibraryRepository(realm).podcastEpisodes(destination, 0) }.collectAsStateWithLifecycle(emptyList())
        EpisodeLazyColumn(episodes)
        return
    }
    val podcasts by remember { RealmLibraryRepository(realm).podcasts() }.collectAsStateWithLifecycle(emptyList())
    LazyColumn(Modifier.fillMaxSize()) {
        items(podcasts, key = { it.id }) { feed ->
            ListItem(headlineContent = { Text(feed.title) }, supportingContent = { Text(feed.author) },
                modifier = Modifier.clickable(onClick = VisitPodcastAction(visit, feed, destination)))
        }
    }
}
