/*
 * Subscribes to a feed, given either as a FeedIPC (converted with toFeed) or as a Feed. It waits
 * out any build in progress, resets the ids of the feed and its episodes, and trims the episode
 * list to the feed's limit. Only then does it add the feed, and only when no stored feed matches
 * its identity or id.
 */
package ac.mdiq.podcini.sourcing.feed

import ac.mdiq.podcini.R
import ac.mdiq.podcini.shared.FeedIPC
import ac.mdiq.podcini.storage.database.addNewFeed
import ac.mdiq.podcini.storage.database.feedByIdentityOrID
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.toFeed
import ac.mdiq.podcini.utils.Logt
import ac.mdiq.podcini.utils.localizedString
import io.github.zentelin.krdb.ext.toRealmList
import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.time.Duration.Companion.milliseconds

private const val TAG = "FeedBuilder"

suspend fun subscribe(feed: FeedIPC) {
    subscribe(feed.toFeed())
}

suspend fun subscribe(feed: Feed) {
    // Polls every 200 ms, so nothing below runs while isBuilding is still true.
    while (feed.isBuilding) delay(200.milliseconds)
    feed.id = 0L

    // With a limit of 3 and 10 episodes, only the first 3 are kept; a limit of 0 or less keeps
    // them all.
    if (feed.limitEpisodesCount > 0 && feed.episodes.size > 0) feed.episodes = feed.episodes.subList(0, min(feed.episodes.size, feed.limitEpisodesCount)).toRealmList()
    // Clears each episode's id and its links to any earlier feed before the insert.
    for (e in feed.episodes) {
        e.id = 0L
        e.feedId = null
        e.origFeedlink = null
        e.origFeeddownloadUrl = null
        e.origFeedTitle = null
    }
    // On a match, nothing is stored and a localized already-exists message is logged instead.
    if (feedByIdentityOrID(feed) == null) {
        addNewFeed(feed)
    } else Logt(TAG, localizedString(R.string.message_feed_already_exists, feed.title.toString()))
}
