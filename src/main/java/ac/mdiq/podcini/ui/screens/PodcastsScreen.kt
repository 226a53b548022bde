/*
 * The Podcasts destination in its plainest form: the subscribed podcasts with their episode counts;
 * tapping one lists its episodes.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.ui.compose.ArchiveEmpty
import ac.mdiq.podcini.ui.compose.ArchiveTopBar

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

@Composable
fun PodcastsScreen() {
    val feeds by remember { realm.query(Feed::class).asFlow().map { change -> change.list.sortedBy { it.title.orEmpty().lowercase() } } }
        .collectAsStateWithLifecycle(null)
    var opened by remember { mutableStateOf<Feed?>(null) }
    val episodes by remember(opened) {
        opened?.let { feed -> realm.query(Episode::class, "feedId == $0 SORT(pubDate DESC)", feed.id).asFlow().map { it.list.toList() } } ?: flowOf(emptyList())
    }.collectAsStateWithLifecycle(emptyList())
    opened?.let { feed ->
        BackHandler { opened = null }
        EpisodeListScreen(feed.title.orEmpty(), episodes, showBack = false)
        return
    }
    Column(Modifier.fillMaxSize()) {
        ArchiveTopBar(stringResource(R.string.library_podcasts))
        if (feeds?.isEmpty() == true) ArchiveEmpty(R.string.search_empty_podcasts, R.string.search_empty_podcasts_body)
        LazyColumn(Modifier.fillMaxSize()) {
            items(feeds.orEmpty(), key = { it.id }) { feed ->
                val count = realm.query(Episode::class, "feedId == $0", feed.id).find().size
                ListItem(headlineContent = { Text(feed.title.orEmpty()) },
                    supportingContent = { Text(pluralStringResource(R.plurals.browse_media_count, count, count)) },
                    modifier = Modifier.clickable { opened = feed })
            }
        }
    }
}
