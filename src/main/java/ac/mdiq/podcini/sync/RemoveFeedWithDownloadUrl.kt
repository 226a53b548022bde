/*
 * Deletes the feed with the given id through the database's deleteFeed.
 */
package ac.mdiq.podcini.sync

import ac.mdiq.podcini.storage.database.deleteFeed

internal suspend fun removeFeedWithDownloadUrl(feedId: Long) {
    deleteFeed(feedId)
}
