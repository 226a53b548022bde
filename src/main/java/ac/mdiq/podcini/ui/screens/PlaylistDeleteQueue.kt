/*
 * Deletes a playlist queue in a single Realm write transaction. Feeds using it are moved to queue
 * 0, then its entries are removed, and finally the queue itself.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

internal suspend fun deletePlaylistQueue(id: Long) {
    realm.write {
        // feeds using this queue fall back to the default queue (id 0)
        val feeds =  this.query(Feed::class, "queueId == $0", id).find()
        for (f in feeds) f.queueId = 0L
        // The entries are matched by queueId and deleted before their queue.
        val entries = this.query(QueueEntry::class, "queueId == $0", id).find()
        delete(entries)
        // If no queue has this id, the ?.let skips the delete.
        this.query(PlayQueue::class, "id == $0", id).first().find()?.let { delete(it) }
    }
}
