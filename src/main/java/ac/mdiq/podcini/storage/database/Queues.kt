/*
 * Adds episodes to a queue and removes them, and lets a queue that removes itself when finished
 * drop the items that are done. Queue 0 is the default ("save for later") queue.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.specs.EnqueueLocation

/**
 * Puts [items] that [queue] (the default queue when null) does not hold yet at [location], or at
 * the queue's own enqueue location; episodes not stored yet are stored first.
 */
suspend fun addToQueue(items: List<Episode>, queue: PlayQueue? = null, location: EnqueueLocation? = null) {
    val queueId = queue?.id ?: 0L
    realm.write {
        val live = query(PlayQueue::class, "id == $0", queueId).first().find()
        val entries = query(QueueEntry::class, "queueId == $0 SORT(position ASC)", queueId).find().toMutableList()
        val queued = entries.mapTo(HashSet()) { it.episodeId }
        val added = items.distinctBy { it.id }.filter { it.id !in queued }.map { episode ->
            if (query(Episode::class, "id == $0", episode.id).first().find() == null) copyToRealm(episode)
            copyToRealm(QueueEntry().apply { id = getEntityId(); this.queueId = queueId; episodeId = episode.id; originPlaylistId = queueId })
        }
        if (added.isEmpty()) return@write
        val at = when (location ?: EnqueueLocation.entries.firstOrNull { it.code == live?.enqueueLocation } ?: EnqueueLocation.BACK) {
            EnqueueLocation.BACK -> entries.size
            EnqueueLocation.FRONT -> 0
            // Right after the current entry, or at the front when nothing is current.
            EnqueueLocation.AFTER_CURRENTLY_PLAYING -> entries.indexOfFirst { it.id == live?.currentEntryId } + 1
        }
        entries.addAll(at, added)
        entries.forEachIndexed { index, entry -> entry.position = (index + 1L) * 10_000L }
        live?.let { q ->
            entries.firstOrNull { it.id == q.currentEntryId }?.let { q.currentEntryPosition = it.position }
            q.update()
        }
    }
}

/**
 * Removes [episodes] and the entries with ids [entries] from [queue], or from the queue [queueId]
 * (the default queue unless given) when no queue is passed.
 */
suspend fun removeFromQueue(queue: PlayQueue? = null, episodes: List<Episode> = emptyList(), entries: List<Long> = emptyList(), queueId: Long = queue?.id ?: 0L) {
    realm.write {
        val removed = query(QueueEntry::class, "queueId == $0 AND (episodeId IN $1 OR id IN $2)", queueId, episodes.map { it.id }, entries).find()
        if (removed.isEmpty()) return@write
        delete(removed)
        query(PlayQueue::class, "id == $0", queueId).first().find()?.update()
    }
}

/**
 * Called when [episodeId] finished playing from the queue [completedOrigin]: a queue that removes
 * itself when finished drops the episode, and is deleted once it holds nothing more.
 */
suspend fun completePlaylistItem(episodeId: Long, completedOrigin: Long) {
    if (completedOrigin == 100000L) return
    realm.write {
        val origin = query(PlayQueue::class, "id == $0", completedOrigin).first().find() ?: return@write
        if (!origin.removeWhenFinished) return@write
        delete(query(QueueEntry::class, "queueId == $0 AND episodeId == $1", completedOrigin, episodeId).find())
        if (query(QueueEntry::class, "queueId == $0", completedOrigin).find().isEmpty()) delete(origin) else origin.update()
    }
}
