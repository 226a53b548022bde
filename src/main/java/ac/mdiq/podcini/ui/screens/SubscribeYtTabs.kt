/*
 * Subscribes each tab key in the map as its own feed through the view model's gateway client. Each
 * feed gets the channel URL appended to its title. It is then checked against existing
 * subscriptions, first by source URL and then by feed. A match is recorded on the view model and
 * ends the whole run. Otherwise episodes are paged in and attached, and the feed is handed to the
 * view model.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.toFeed
import ac.mdiq.podcini.utils.AppDiagnostics
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.localizedString

import androidx.compose.runtime.snapshots.SnapshotStateMap

suspend fun subscribeYtTabs(ytTabsMap: SnapshotStateMap<Int, String>, vm: OnlineFeedVM, url: String) {
    for (item in ytTabsMap.keys) {
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "Subscribing $item ${vm.feedOptions[item]} ${ytTabsMap[item]}")
        // Keys with no URL are skipped.
        val channelUrl = ytTabsMap[item] ?: continue
        // A missing client or provider result reports a user error and moves on to the next tab.
        val fipc = vm.gatewayClient?.withProvider(feedIpcProvider(url, item)) ?: run {
            UserError.AddPodcast.report(TAG, localizedString(R.string.message_subscribe_feed_failed))
            continue
        }
        fipc.title += ": $channelUrl"

        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "url: $url")
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "preparedUrl: ${vm.preparedUrl}")
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "fipc.title: ${fipc.title} ${fipc.downloadUrl}")

        // Returning here ends the loop, so later tabs are not subscribed.
        var exist = vm.findExisting(url)
        if (exist != null) {
            vm.setExist(exist, R.string.archive_view_episodes)
            return
        }
        exist = vm.findExisting(fipc.toFeed())
        if (exist != null) {
            vm.setExist(exist, R.string.update_url)
            // An empty string stands in when the feed has no download URL.
            vm.updatedFeedUrl = fipc.downloadUrl ?: ""
            if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "updatedFeedUrl: ${vm.updatedFeedUrl}")
            return
        }

        val eList: MutableList<Episode> = mutableListOf()
        var eFipcList = vm.gatewayClient?.withProvider(episodesProvider()) ?: emptyList()
        // Keep fetching pages until the limit is reached or a page comes back short
        while (eFipcList.isNotEmpty()) {
            val eLen = eFipcList.size
            eList += eFipcList
            vm.numEpisodes = eList.size
            // A limit of zero or below never triggers the first check. The limit is tested only
            // after a whole page is added, so it can be overshot: with limit 150 and pages of 100,
            // 150 in 1..100 fails, then 150 in 1..200 stops with 200 episodes.
            if (vm.limitEpisodesCount in 1..vm.numEpisodes || vm.numEpisodes > 5000 || eLen < 100) break
            if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "Subscribing eList: ${eList.size}")
            eFipcList = vm.gatewayClient?.withProvider(nextEpisodesProvider()) ?: emptyList()
        }
        fipc.episodes = eList
        vm.handleFeed(fipc.toFeed())
    }
}
