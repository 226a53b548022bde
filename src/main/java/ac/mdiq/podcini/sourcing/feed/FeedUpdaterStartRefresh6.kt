/*
 * Calls the FeedUpdater's refresh and does nothing before or after it.
 */
package ac.mdiq.podcini.sourcing.feed

internal suspend fun FeedUpdater.refreshAfterStart6() {
    refresh()
}
