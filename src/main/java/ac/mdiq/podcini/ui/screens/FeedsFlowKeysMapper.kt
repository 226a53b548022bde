/*
 * Builds LibraryVM.FeedsFlowkeys from the paired Long and Boolean plus the filter, sort and
 * archived settings in SubscriptionsPrefs.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.SubscriptionsPrefs

internal class FeedsFlowKeysMapper {
    operator fun invoke(it: Pair<Int, Pair<Long, Boolean>>, subP: SubscriptionsPrefs): LibraryVM.FeedsFlowkeys {
        val (tabIndex, volumeInfo) = it
        return LibraryVM.FeedsFlowkeys(volumeInfo.first, volumeInfo.second, subP.feedsFiltered, subP.feedsSorted, subP.showArchived)
    }
}
