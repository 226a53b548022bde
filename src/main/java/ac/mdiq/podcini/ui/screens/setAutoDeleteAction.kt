/*
 * Writes the given auto-delete action to every feed in feedsToSet within one Realm write, leaving
 * untouched any feed whose client reports that downloading is unsupported.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.sourcing.clientByFeed
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Feed

suspend fun setAutoDeleteAction(action: Feed.AutoDeleteAction) {
    realm.write {
        for (f in feedsToSet) {
            val client = clientByFeed(f)
            val downloadUnsupported = (client != null && client.attributes?.supportDownload == false)
            if (!downloadUnsupported) {
                findLatest(f)?.autoDeleteAction = action
            }
        }
    }
}
