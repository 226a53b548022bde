/*
 * The details of one episode, drawn over the list it was opened from: its title, source, date,
 * length, description and comment, a play button, and arrows to the neighbouring episodes of that
 * list. Back (or the top bar's arrow) closes it by clearing episodeForInfo.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.availableLocalLocation
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.actions.ActionButton
import ac.mdiq.podcini.ui.actions.ButtonTypes

import android.text.format.DateUtils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.StateFlow

/** The episode whose details are shown over the current screen, null when none is. */
var episodeForInfo by mutableStateOf<Episode?>(null)

/**
 * [list] is the list the episode was opened from; [isQueue] says it is a queue, whose place the
 * episode holds is then shown; [showCover] shows the episode's picture under the title.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EpisodeScreen(episode: Episode, list: StateFlow<List<Episode>>, isQueue: Boolean = false, showCover: Boolean = false) {
    val episodes by list.collectAsStateWithLifecycle()
    val index = episodes.indexOfFirst { it.id == episode.id }
    var actions by remember(episode.id) { mutableStateOf(false) }
    var choosingPlaylist by remember(episode.id) { mutableStateOf(false) }
    if (actions) EpisodeActionSheet(episode, onDismiss = { actions = false }, onChoosePlaylist = { actions = false; choosingPlaylist = true }) {}
    if (choosingPlaylist) PlaylistEditorDialog(initialItems = listOf(episode), onDismiss = { choosingPlaylist = false })
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            TopAppBar(
                title = { Text(episode.title ?: stringResource(R.string.archive_no_title), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = { episodeForInfo = null }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.archive_back))
                    }
                },
                actions = {
                    // The arrows step through the list the episode was opened from.
                    IconButton(onClick = { episodeForInfo = episodes[index - 1] }, enabled = index > 0) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
                    }
                    IconButton(onClick = { episodeForInfo = episodes[index + 1] }, enabled = index in 0 until episodes.lastIndex) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
                    }
                    IconButton(onClick = { actions = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.archive_more))
                    }
                },
            )
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(episode.title ?: stringResource(R.string.archive_no_title), style = MaterialTheme.typography.titleLarge)
                if (showCover) ArchiveArtwork(episode, Modifier.size(160.dp))
                val source = episode.feed?.title ?: episode.parentTitle
                if (!source.isNullOrBlank()) Text(source, color = MaterialTheme.colorScheme.primary)
                val context = LocalContext.current
                val date = if (episode.pubDate > 0) DateUtils.formatDateTime(context, episode.pubDate, DateUtils.FORMAT_SHOW_DATE) else null
                val duration = if (episode.duration > 0) DateUtils.formatElapsedTime(episode.duration / 1000L) else null
                val line = listOfNotNull(date, duration, if (isQueue && index >= 0) "${index + 1}/${episodes.size}" else null).joinToString(" · ")
                if (line.isNotEmpty()) Text(line, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Button(onClick = { ActionButton(episode, if (episode.availableLocalLocation != null) ButtonTypes.PLAY else ButtonTypes.STREAM).onClick() }) {
                        Icon(Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
                        Text(stringResource(R.string.archive_play), Modifier.padding(start = 8.dp))
                    }
                    EpisodeQueueButton(episode)
                }
                val description = episode.description ?: episode.shortDescription
                if (!description.isNullOrBlank()) Text(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT).toString())
                if (episode.comment.isNotBlank()) Text(episode.comment, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.secondary)
            }
        }
    }
}
