/*
 * Extends or collapses the episode-state selection upward from its lowest checked toggle,
 * depending on the higher flag, which is then inverted. The all-or-none flag is recomputed and the
 * toggles persisted afterwards.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.SubscriptionsPrefs
import ac.mdiq.podcini.storage.specs.EpisodeFilter.EpisodesFilterGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun toggleEpisodeHigherSort(item: EpisodesFilterGroup, episodeStateSort: MutableList<MutableState<Boolean>>,
                            higherSelected: MutableState<Boolean>, allOrNone: MutableState<Boolean>,
                            vm: LibraryVM, feedList: List<Feed>, subPrefs: State<SubscriptionsPrefs>) {
    val lowestTrueIndex = episodeStateSort.indexOfFirst { it.value }
    // With nothing checked there is no anchor, so neither toggles nor flags change.
    if (lowestTrueIndex < 0) return

    val mightOutsideTrueOnes = isEpisodeHigherSelected(higherSelected)
    val lastIndex = item.properties.size-1
    // E.g. [F,T,F,T,F]: flag off fills to [F,T,T,T,T]; flag on clears to [F,T,F,F,F], keeping only
    // the anchor.
    if (mightOutsideTrueOnes)  {
        for (i in lowestTrueIndex..lastIndex) episodeStateSort[i].value = false
        episodeStateSort[lowestTrueIndex].value = true
    } else for  (i in lowestTrueIndex..lastIndex) episodeStateSort[i].value = true
    var countTrue = episodeStateSort.count { it.value }
    countTrue = if (countTrue == 0 || countTrue == episodeStateSort.size) 1 else 0
    setAllOrNone(allOrNone, countTrue > 0)

    setEpisodeHigherSelected(higherSelected, !isEpisodeHigherSelected(higherSelected))
    persistStateSort(episodeStateSort, vm, feedList, subPrefs)
}
