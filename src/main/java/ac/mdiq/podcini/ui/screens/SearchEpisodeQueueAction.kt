/*
 * For a search result, it replaces the listening queue with a snapshot of the search's remote
 * results. It passes the tapped episode's id and the localized archive-search label as the queue
 * name.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.actions.ButtonTypes
import ac.mdiq.podcini.utils.localizedString

class SearchEpisodeQueueAction(private val vm: SearchVM) {
    suspend operator fun invoke(e: Episode, type: ButtonTypes) {
        // Other button types return without touching the queue.
        if (type in listOf(ButtonTypes.PLAY, ButtonTypes.PLAY_LOCAL, ButtonTypes.STREAM))
            replaceListeningQueue(capturePlaybackSnapshot(vm.remoteMedia), e.id, localizedString(R.string.archive_search))
    }
}
