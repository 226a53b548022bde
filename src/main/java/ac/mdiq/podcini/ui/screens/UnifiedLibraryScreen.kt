/*
 * The Library destination in its plainest form: the playlists, each opening its PlaylistScreen.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.queuesFlow
import ac.mdiq.podcini.storage.model.displayName
import ac.mdiq.podcini.ui.compose.ArchiveEmpty
import ac.mdiq.podcini.ui.compose.ArchiveTopBar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.map

@Composable
fun UnifiedLibraryScreen() {
    val playlists by remember { queuesFlow.map { change -> change.list.sortedBy { it.displayName.lowercase() } } }.collectAsStateWithLifecycle(null)
    Column(Modifier.fillMaxSize()) {
        ArchiveTopBar(stringResource(R.string.library))
        if (playlists?.isEmpty() == true) ArchiveEmpty(R.string.playlist_empty_library, R.string.playlist_empty_library_hint)
        LazyColumn(Modifier.fillMaxSize()) {
            items(playlists.orEmpty(), key = { it.id }) { playlist ->
                ListItem(headlineContent = { Text(playlist.displayName) }, modifier = Modifier.clickable { navTo(Queues(playlist.id)) })
            }
        }
    }
}
