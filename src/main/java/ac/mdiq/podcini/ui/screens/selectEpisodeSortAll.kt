/*
 * Flips the whole episode-state filter at once: both range flags and the toggles take one shared
 * value, then the all-or-none flag is recomputed and the toggles are persisted.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.SubscriptionsPrefs
import ac.mdiq.podcini.storage.specs.EpisodeFilter.EpisodesFilterGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun selectEpisodeSortAll(item: EpisodesFilterGroup, episodeStateSort: MutableList<MutableState<Boolean>>, lowerSelected: MutableState<Boolean>,
                         higherSelected: MutableState<Boolean>, allOrNone: MutableState<Boolean>,
                         vm: LibraryVM, feedList: List<Feed>, subPrefs: State<SubscriptionsPrefs>) {
    // E.g. lower true and higher false gives true, so every toggle gets checked.
    val newState = !(isEpisodeLowerSelected(lowerSelected) && isEpisodeHigherSelected(higherSelected))  // all false or mixed -> select all else unselect all
    setEpisodeLowerSelected(lowerSelected, newState)
    setEpisodeHigherSelected(higherSelected, newState)

    val lastIndex = item.properties.size-1
    // Only the first properties.size toggles change, so episodeStateSort needs at least that many
    // entries.
    for (i in 0..lastIndex) episodeStateSort[i].value = newState
    var countTrue = episodeStateSort.count { it.value }
    countTrue = if (countTrue == 0 || countTrue == episodeStateSort.size) 1 else 0
    setAllOrNone(allOrNone, countTrue > 0)
    persistStateSort(episodeStateSort, vm, feedList, subPrefs)
}
