/*
 * The Facets destination: one view of the episodes, named by [name], on a FacetsVM. "History"
 * lists the played episodes, last played first; the chips above the list change the order (a tap
 * on the chosen one turns its direction).
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import ac.mdiq.podcini.ui.compose.ArchiveTopBar
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn
import ac.mdiq.podcini.ui.compose.EpisodeScreen
import ac.mdiq.podcini.ui.compose.episodeForInfo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.MutableStateFlow

/** The orders the chips offer, by the name their ASC and DESC constants share. */
private val facetSortKeys = listOf("PLAYED_DATE" to R.string.last_played_date, "EPISODE_TITLE" to R.string.episode_title,
    "DATE" to R.string.date, "DURATION" to R.string.duration)

@Composable
fun FacetsScreen(name: String) {
    // The view model is keyed by the facet name, so each name gets its own FacetsVM and its own
    // sortOrder, and the factory hands that name to the constructor.
    val vm: FacetsVM = viewModel(key = name, factory = viewModelFactory { initializer { FacetsVM(name) } })
    // The list starts empty and stays so until the view model's flow first emits.
    val episodes by vm.episodesFlow.collectAsStateWithLifecycle(emptyList())
    val details = remember { MutableStateFlow(emptyList<Episode>()) }
    // details mirrors the current list for EpisodeScreen; it is remembered so the same flow
    // outlives recompositions, and this effect refreshes it each time episodes changes.
    LaunchedEffect(episodes) { details.value = episodes }
    // While an episode's info is open, Back closes that info rather than leaving the screen.
    BackHandler(episodeForInfo != null) { episodeForInfo = null }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // Only "History" gets a localized title; any other facet name is shown as it stands.
            ArchiveTopBar(if (name == "History") stringResource(R.string.history_label) else name, showBack = true)
            EpisodeLazyColumn(episodes, header = {
                Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The direction is read from the constant's suffix, e.g. PLAYED_DATE_DESC
                    // gives true.
                    val descending = vm.sortOrder.name.endsWith("DESC")
                    facetSortKeys.forEach { (key, label) ->
                        val selected = vm.sortOrder.name.removeSuffix("_ASC").removeSuffix("_DESC") == key
                        // The tap keeps the current direction on a new key and flips it on the
                        // chosen one: from PLAYED_DATE_DESC, Duration gives DURATION_DESC (false
                        // != true), a second tap gives DURATION_ASC; only the chosen chip shows an
                        // arrow.
                        FilterChip(selected, onClick = {
                            vm.sortOrder = EpisodeSortOrder.valueOf(key + if (selected == descending) "_ASC" else "_DESC")
                        }, label = { Text(stringResource(label) + if (!selected) "" else if (descending) " ↓" else " ↑") })
                    }
                }
            })
        }
        // Drawn last in the Box, the info screen lies over the list whenever an episode is chosen.
        episodeForInfo?.let { EpisodeScreen(it, details) }
    }
}
