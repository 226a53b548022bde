/*
 * The view model of a Facets destination, one view of the episodes: "History" holds the played
 * episodes, in the order sortOrder gives (last played first to begin with).
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class FacetsVM(val name: String) : ViewModel() {
    var sortOrder by mutableStateOf(EpisodeSortOrder.PLAYED_DATE_DESC)

    /** The facet's episodes, sorted again whenever they or sortOrder change. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val episodesFlow: Flow<List<Episode>> = snapshotFlow { sortOrder }.flatMapLatest { buildFlow() }

    // The collector reads sortOrder on each change of the query, so a new order collects anew.
    private fun buildFlow(): Flow<List<Episode>> =
        SortedFacetEpisodesFlow(realm.query(Episode::class, if (name == "History") "lastPlayedTime > 0" else "TRUEPREDICATE").asFlow(), this)
}
