/*
 * Extends or collapses the rating selection downward from the highest checked rating according to
 * the lower flag, inverts that flag, then recomputes the all-or-none flag and persists the
 * toggles.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.SubscriptionsPrefs
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun toggleRatingLowerSort(ratingSort: MutableList<MutableState<Boolean>>, lowerSelected: MutableState<Boolean>,
                          allOrNone: MutableState<Boolean>, vm: LibraryVM, feedList: List<Feed>, subPrefs: State<SubscriptionsPrefs>) {
    val highestTrueIndex = ratingSort.indexOfLast { it.value }
    // No checked rating leaves everything, flags included, unchanged.
    if (highestTrueIndex < 0) return

    val mightOutsideTrueOnes = isRatingLowerSelected(lowerSelected)
    // E.g. [F,T,F,T,F]: flag off gives [T,T,T,T,F]; flag on gives [F,F,F,T,F].
    if (mightOutsideTrueOnes) {
        for (i in 0..highestTrueIndex) ratingSort[i].value = false
        ratingSort[highestTrueIndex].value = true
    } else for  (i in 0..highestTrueIndex) ratingSort[i].value = true
    var countTrue = ratingSort.count { it.value }
    countTrue = if (countTrue == 0 || countTrue == ratingSort.size) 1 else 0
    setAllOrNone(allOrNone, countTrue > 0)

    setRatingLowerSelected(lowerSelected, !isRatingLowerSelected(lowerSelected))
    persistRatingSort(ratingSort, vm, feedList, subPrefs)
}
