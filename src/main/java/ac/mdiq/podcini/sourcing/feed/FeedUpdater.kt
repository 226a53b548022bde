/*
 * Refreshes subscribed feeds from their source plug-ins: each feed that is kept updated and comes
 * from a plug-in is asked of it again (feedIpcFromProvider), and the episodes that are not stored
 * yet are added to it, newest first.
 */
package ac.mdiq.podcini.sourcing.feed

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.sourcing.clientByFeed
import ac.mdiq.podcini.sourcing.connectGatewayClients
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.utils.AppDiagnostics

import kotlinx.coroutines.Job

private const val TAG = "FeedUpdater"

/** Refreshes [feeds], or every stored feed; [fullUpdate] also refreshes feeds not kept updated. */
class FeedUpdater(private val feeds: List<Feed>? = null, private val fullUpdate: Boolean = false) {

    /** Refreshes on the IO scope. */
    fun start(): Job = runOnIOScope { if (fullUpdate) refreshAfterStart6() else refreshAfterStart7() }

    suspend fun refresh() {
        connectGatewayClients()
        val targets = feeds ?: realm.query(Feed::class).find().toList()
        for (feed in targets) {
            if (!fullUpdate && !feed.keepUpdated) continue
            val client = clientByFeed(feed) ?: continue
            val fipc = try { client.withProvider { it.feedIpcFromProvider(feed) } } catch (e: Exception) { null }
            if (fipc == null) {
                AppDiagnostics.record("Error", TAG, "no update for ${feed.title}")
                continue
            }
            val comparator = if (fullUpdate) FeedUpdaterFullPubDateComparator<Episode>() else FeedUpdaterSimplePubDateComparator<Episode>()
            realm.write {
                val stored = query(Episode::class, "feedId == $0", feed.id).find()
                val known = stored.mapNotNull { it.identifier ?: it.downloadUrl }.toSet()
                val added = fipc.episodes.filter { (it.identifier ?: it.downloadUrl) !in known }.sortedWith(comparator)
                for (e in added) {
                    e.id = getEntityId()
                    e.feedId = feed.id
                    copyToRealm(e)
                }
                query(Feed::class, "id == $0", feed.id).first().find()?.let {
                    it.lastUpdateTime = System.currentTimeMillis()
                    if (fullUpdate) it.lastFullUpdateTime = it.lastUpdateTime
                    it.episodesCount = stored.size + added.size
                }
            }
        }
    }
}
