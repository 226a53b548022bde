/*
 * Stores a new feed with its episodes, finds a stored feed again, deletes one, and says whether
 * the app's auto-delete setting covers a feed's episodes.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.QueueEntry

/** Stores [feed] and its episodes under new ids. */
suspend fun addNewFeed(feed: Feed) {
    realm.write {
        feed.id = getEntityId()
        for (episode in feed.episodes) {
            episode.id = getEntityId()
            episode.feedId = feed.id
        }
        copyToRealm(feed)
    }
}

/** The stored feed with the id of [feed], else the one with its download URL, else with its identifier. */
fun feedByIdentityOrID(feed: Feed): Feed? =
    feed.id.takeIf { it != 0L }?.let { realm.query(Feed::class, "id == $0", it).first().find() }
        ?: feed.downloadUrl?.takeIf { it.isNotBlank() }?.let { realm.query(Feed::class, "downloadUrl == $0", it).first().find() }
        ?: feed.identifier?.takeIf { it.isNotBlank() }?.let { realm.query(Feed::class, "identifier == $0", it).first().find() }

/** Deletes the feed [feedId] with its episodes and their queue entries. */
suspend fun deleteFeed(feedId: Long) {
    realm.write {
        val episodes = query(Episode::class, "feedId == $0", feedId).find()
        delete(query(QueueEntry::class, "episodeId IN $0", episodes.map { it.id }).find())
        delete(episodes)
        delete(query(Feed::class, "id == $0", feedId).find())
    }
}

/** Whether the app's auto-delete setting lets played episodes of [feed] lose their files. */
fun allowForAutoDelete(feed: Feed): Boolean {
    val prefs = appPrefsFlow?.value ?: return false
    return if (feed.isLocal) prefs.autoDeleteLocal else prefs.autoDelete
}
