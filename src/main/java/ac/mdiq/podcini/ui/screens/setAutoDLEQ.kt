/*
 * Applies one auto-enqueue/download choice to every feed in feedsToSet in one Realm write: index 0
 * enables enqueue only, index 2 enables download only, and any other value clears both.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.sourcing.clientByFeed
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.AutoDLEQ
import androidx.compose.runtime.MutableIntState

suspend fun setAutoDLEQ(autoDLEQIndex: MutableIntState) {
    realm.write {
        for (f in feedsToSet) {
            var feed_ = findLatest(f)
            if (feed_ != null) {
                feed_.autoEnqueue = autoDLEQIndex.value == 0
                feed_.autoDownload = false
                if (autoDLEQIndex.value == 2) {
                    // auto-download is skipped for sources that don't support downloading
                    val client = clientByFeed(feed_)
                    // A null client or null attributes counts as supported, so download is still
                    // enabled.
                    val downloadUnsupported = (client != null && client.attributes?.supportDownload == false)
                    if (!downloadUnsupported) feed_.autoDownload = true
                }
                // Slot 0 is replaced by a fresh AutoDLEQ, or created when the list is empty.
                if (feed_.autoDLEQs.isEmpty()) feed_.autoDLEQs.add(AutoDLEQ())
                else feed_.autoDLEQs[0] = AutoDLEQ()
            }
        }
    }
}
