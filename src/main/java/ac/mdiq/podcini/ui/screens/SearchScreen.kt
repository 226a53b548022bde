/*
 * The Search destination in its plainest form: episodes whose title, podcast or artist contains
 * the typed words.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.compose.ArchiveTopBar
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn
import ac.mdiq.podcini.ui.compose.EpisodeScreen
import ac.mdiq.podcini.ui.compose.episodeForInfo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun SearchScreen() {
    var query by rememberSaveable { mutableStateOf("") }
    val all by remember { realm.query(Episode::class, "TRUEPREDICATE SORT(pubDate DESC)").asFlow() }.collectAsStateWithLifecycle(null)
    val words = query.trim().lowercase().split(' ').filter { it.isNotEmpty() }
    val results = if (words.isEmpty()) emptyList() else all?.list.orEmpty().filter { e ->
        val text = listOf(e.title, e.feed?.title ?: e.parentTitle, e.artist).joinToString(" ") { it.orEmpty() }.lowercase()
        words.all { it in text }
    }
    val details = remember { MutableStateFlow(emptyList<Episode>()) }
    LaunchedEffect(results) { details.value = results }
    BackHandler(episodeForInfo != null) { episodeForInfo = null }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            ArchiveTopBar(stringResource(R.string.archive_search))
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                placeholder = { Text(stringResource(R.string.search_hint)) }, singleLine = true)
            EpisodeLazyColumn(results)
        }
        episodeForInfo?.let { EpisodeScreen(it, details) }
    }
}
