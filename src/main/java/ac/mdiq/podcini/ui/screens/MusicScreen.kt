/*
 * The Music destination in its plainest form: the library's music tracks, newest first.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.getLibraryKind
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

@Composable
fun MusicScreen() {
    val tracks by remember {
        realm.query(Episode::class, "TRUEPREDICATE SORT(pubDate DESC)").asFlow().map { change -> change.list.filter { it.getLibraryKind() == "music" } }
    }.collectAsStateWithLifecycle(emptyList())
    EpisodeListScreen(stringResource(R.string.library_music), tracks, showBack = false)
}

/** A titled episode list whose rows open the episode's details over it. */
@Composable
fun EpisodeListScreen(title: String, episodes: List<Episode>, showBack: Boolean = true) {
    val details = remember { MutableStateFlow(emptyList<Episode>()) }
    LaunchedEffect(episodes) { details.value = episodes }
    BackHandler(episodeForInfo != null) { episodeForInfo = null }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            ArchiveTopBar(title, showBack = showBack)
            EpisodeLazyColumn(episodes)
        }
        episodeForInfo?.let { EpisodeScreen(it, details) }
    }
}
