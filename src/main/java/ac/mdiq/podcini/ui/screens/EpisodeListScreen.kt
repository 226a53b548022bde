/*
 * A titled list of episodes, as the plain Podcasts screen shows a podcast.
 */
package ac.mdiq.podcini.ui.screens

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import kotlinx.coroutines.flow.MutableStateFlow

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
