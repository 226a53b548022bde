/*
 * Checks each rating toggle whose code is in the subscription prefs' code set, never unchecking
 * any; ratingSort must not outnumber Rating.entries.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.SubscriptionsPrefs
import ac.mdiq.podcini.storage.specs.Rating
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun initRatingSortFromPrefs(ratingSort: MutableList<MutableState<Boolean>>, subPrefs: State<SubscriptionsPrefs>, allOrNone: MutableState<Boolean>) {
    for (i in ratingSort.indices) {
        if (libraryScreenSubPrefs(subPrefs).ratingCodeSet.contains(Rating.entries[i].code.toString())) ratingSort[i].value = true
    }
    var countTrue = ratingSort.count { it.value }
    // Zero or all checked sets all-or-none true; 2 of 5 checked sets it false.
    countTrue = if (countTrue == 0 || countTrue == ratingSort.size) 1 else 0
    setAllOrNone(allOrNone, countTrue > 0)
}
