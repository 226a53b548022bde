/*
 * The Search destination: the playlists and the episodes whose names or tags hold the typed words
 * (SearchVM). A playlist opens on tap; playing an episode makes the found episodes the listening
 * queue (SearchEpisodeQueueAction).
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.displayName
import ac.mdiq.podcini.ui.compose.ArchiveTopBar
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn
import ac.mdiq.podcini.ui.compose.EpisodeScreen
import ac.mdiq.podcini.ui.compose.episodeForInfo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun SearchScreen(vm: SearchVM = viewModel()) {
    // remember(vm) keeps one play action per view model across recompositions.
    val playResult = remember(vm) { SearchEpisodeQueueAction(vm) }
    // EpisodeScreen takes a flow. The effect keyed on vm.remoteMedia copies each new result list
    // into it, so the detail view pages through the current results.
    val details = remember { MutableStateFlow(emptyList<Episode>()) }
    LaunchedEffect(vm.remoteMedia) { details.value = vm.remoteMedia }
    // Back closes an open episode first; this handler is enabled only while one is shown.
    BackHandler(episodeForInfo != null) { episodeForInfo = null }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            ArchiveTopBar(stringResource(R.string.archive_search))
            // Every keystroke calls search, which cancels the running search and empties both
            // result lists before starting again.
            OutlinedTextField(vm.query, { vm.search(it) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                placeholder = { Text(stringResource(R.string.search_hint)) }, singleLine = true)
            EpisodeLazyColumn(vm.remoteMedia, buttonAction = { episode, type -> playResult(episode, type) },
                header = if (vm.playlists.isEmpty()) null else { {
                    Column {
                        // Tapping a playlist navigates to its queue by id.
                        vm.playlists.forEach { playlist ->
                            ListItem(headlineContent = { Text(playlist.displayName) },
                                supportingContent = { Text(playlist.tags.joinToString(" ")) },
                                modifier = Modifier.clickable { navTo(Queues(playlist.id)) })
                        }
                        HorizontalDivider()
                    }
                } })
        }
        // Drawn last in the Box, so the episode view covers the search column.
        episodeForInfo?.let { EpisodeScreen(it, details) }
    }
}
