/*
 * The listening queue (play queue id 100000) as the screens change it: replaced by a snapshot of
 * episodes, put back as it was before the last replacement, and shuffled or unshuffled. All three
 * run through installPlaybackSnapshot or under listeningSessionMutex, so they never interleave
 * with each other or with the playlist sync.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.specs.EnqueueLocation

import io.github.zentelin.krdb.MutableRealm

import kotlinx.coroutines.sync.withLock

/**
 * Replaces the listening queue with [snapshot], current at [startId], named [origin] and linked to
 * the playlist [playlistId] when one is given. The old queue is kept for undoListeningQueue. With
 * [addOnly] a queue that holds other episodes is left as it is, so only an empty queue is filled.
 * False when the queue was not replaced.
 */
suspend fun replaceListeningQueue(snapshot: PlaybackSnapshot, startId: Long, origin: String, playlistId: Long = -1L, addOnly: Boolean = false): Boolean {
    ensureListeningSession()
    // Playing from a playlist while the queue holds the episodes of another linked playlist asks
    // first (askBeforeQueueSwitch): Add puts the playlist's episodes at the end of the queue
    // instead, Replace goes on, and no answer cancels.
    if (!addOnly && playlistId != -1L) {
        val session = realm.query(PlayQueue::class, "id == $0", 100000L).first().find()
        val linked = session?.linkedPlaylistId ?: -1L
        if (session != null && linked != -1L && linked != playlistId &&
            realm.query(QueueEntry::class, "queueId == $0", 100000L).first().find() != null &&
            askBeforeQueueSwitch(origin) == QueueSwitchChoice.ADD) {
            val episodes = realm.query(Episode::class, "id IN $0", snapshot.ids.toList()).find().associateBy { it.id }
            addToQueue(snapshot.ids.mapNotNull { episodes[it] }, session, EnqueueLocation.BACK)
            return false
        }
    }
    return installPlaybackSnapshot(realm, snapshot, startId, origin, playlistId, continuous = true,
        beforeReplace = if (addOnly) { _ -> false } else null, currentPlayback = ::sessionPlayback)
}

/**
 * Puts back the listening queue as it was before its last replacement, with its current episode
 * and that episode's position, and returns that episode; null when there is nothing to undo.
 */
suspend fun undoListeningQueue(): Episode? {
    val session = realm.query(PlayQueue::class, "id == $0", 100000L).first().find() ?: return null
    val ids = session.previousIds.toList()
    if (!session.undoAvailable || ids.isEmpty()) return null
    val restore = ListeningRestore(session.previousOrigins.toList(), session.previousName, session.previousCurrentId,
        session.previousPosition, session.previousRepeat, session.previousContinuous, session.updated,
        session.previousEntryIndex, session.previousLinkedPlaylistId, session.previousPlaylistSourceIds.toList(),
        session.previousPlaylistExcludedIds.toSet(), session.previousPlaylistOrderOverridden,
        session.previousUnshuffledIndices.toList())
    val startId = restore.currentId.takeIf { it in ids } ?: ids.first()
    if (!installPlaybackSnapshot(realm, PlaybackSnapshot.fromIds(ids), startId, restore.name, restore.linkedPlaylistId,
            restore.continuous, restore, currentPlayback = ::sessionPlayback)) return null
    return sessionPlayback().first.takeIf { it != -1L }?.let(::episodeById)
}

/**
 * Shuffles the listening queue, keeping the playing entry first and avoiding the order of the last
 * shuffle; a shuffled queue is put back in the order it had before.
 */
suspend fun shuffleListeningQueue() {
    listeningSessionMutex.withLock {
        realm.write {
            val session = query(PlayQueue::class, "id == $0", 100000L).first().find() ?: return@write
            val entries = query(QueueEntry::class, "queueId == $0 SORT(position ASC)", 100000L).find().toList()
            val ordered = if (session.unshuffledEntryIds.isNotEmpty()) {
                // Entries added since the shuffle keep their place after the restored ones.
                val byId = entries.associateBy { it.id }
                val restored = session.unshuffledEntryIds.mapNotNull { byId[it] }
                session.unshuffledEntryIds.clear()
                restored + (entries - restored.toSet())
            } else {
                val current = entries.firstOrNull { it.id == session.currentEntryId }
                val episodeOf = entries.associate { it.id to it.episodeId }
                val upcoming = entries.filter { it !== current }.map { it.id }
                // Avoids the order of the last shuffle, or the present order on the first one.
                val previous = session.lastShuffleEpisodeIds.toList().let { if (current == null) it else it.drop(1) }
                    .ifEmpty { upcoming.map { episodeOf.getValue(it) } }
                val order = listOfNotNull(current?.id) + shuffledUpcoming(upcoming, previous) { episodeOf.getValue(it) }
                session.unshuffledEntryIds += entries.map { it.id }
                session.lastShuffleEpisodeIds.clear()
                session.lastShuffleEpisodeIds += order.map { episodeOf.getValue(it) }
                val byId = entries.associateBy { it.id }
                order.map { byId.getValue(it) }
            }
            ordered.forEachIndexed { index, entry -> entry.position = (index + 1L) * 10_000L }
            ordered.firstOrNull { it.id == session.currentEntryId }?.let { session.currentEntryPosition = it.position }
            session.update()
        }
    }
}

/** The listening session row, created on first use (inside a write). */
fun MutableRealm.listeningSession(): PlayQueue =
    query(PlayQueue::class, "id == $0", 100000L).first().find() ?: copyToRealm(PlayQueue().apply { id = 100000L; identity = "session" })

/** Creates the listening session row on first use. */
private suspend fun ensureListeningSession() {
    if (realm.query(PlayQueue::class, "id == $0", 100000L).first().find() != null) return
    realm.write { listeningSession() }
}

/** The session's current episode and its stored position, or -1 and 0 when there is none. */
private fun sessionPlayback(): Pair<Long, Int> {
    val session = realm.query(PlayQueue::class, "id == $0", 100000L).first().find() ?: return -1L to 0
    val entry = realm.query(QueueEntry::class, "id == $0", session.currentEntryId).first().find() ?: return -1L to 0
    return entry.episodeId to (episodeById(entry.episodeId)?.position ?: 0)
}
