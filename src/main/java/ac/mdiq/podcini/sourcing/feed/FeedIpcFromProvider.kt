/*
 * Asks the provider for update data by the feed's download URL; a null URL throws.
 */
package ac.mdiq.podcini.sourcing.feed

import ac.mdiq.podcini.shared.FeedIPC
import ac.mdiq.podcini.sources.Provider
import ac.mdiq.podcini.storage.model.Feed

internal suspend fun Provider.feedIpcFromProvider(feed: Feed): FeedIPC {
    return feedToUpdate(feed.downloadUrl!!)
}
