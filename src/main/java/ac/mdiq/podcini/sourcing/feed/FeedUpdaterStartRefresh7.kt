/*
 * A suspend extension on FeedUpdater that simply awaits its refresh.
 */
package ac.mdiq.podcini.sourcing.feed

internal suspend fun FeedUpdater.refreshAfterStart7() {
    refresh()
}
