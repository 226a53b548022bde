/*
 * Builds and installs playback snapshots, which are ordered lists of episode ids, as the content
 * of the listening session queue stored under id 100000L. capturePlaybackSnapshot collects the ids
 * and stores any episodes not yet in the database. installPlaybackSnapshot then stages one
 * QueueEntry per existing episode under a temporary queue id. In a single transaction it saves the
 * old queue for undo, moves the staged entries into the session queue and resets the session
 * fields. Calls to installPlaybackSnapshot are serialized through listeningSessionMutex, and
 * staged entries left over are always deleted when it finishes.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.library.NativeEpisodeSnapshot
import ac.mdiq.podcini.storage.library.OrderedEpisodes
import ac.mdiq.podcini.storage.library.episodeIdAt
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

import io.github.zentelin.krdb.Realm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

const val STAGED_QUEUE_BOUNDARY = -4000000000000000000L

/**
 * Held for the whole of installPlaybackSnapshot, so two installs never stage entries or replace
 * the session queue at the same time.
 */
val listeningSessionMutex = Mutex()

suspend fun capturePlaybackSnapshot(items: List<Episode>, database: Realm = realm): PlaybackSnapshot = withContext(Dispatchers.Default) {
    // Ordered and native lists give their ids per index through episodeIdAt, so their episodes are
    // neither queried nor written here.
    if (items is OrderedEpisodes || items is NativeEpisodeSnapshot) return@withContext PlaybackSnapshot.fromIds(object : Iterable<Long> { override fun iterator(): Iterator<Long> = items.indices.asSequence().map(items::episodeIdAt).iterator() })
    val ids = ArrayList<Long>(items.size)
    // Works in batches of 250 ids and checks for cancellation between batches, so a long list
    // costs one lookup query per batch.
    for (start in items.indices step 250) {
        coroutineContext.ensureActive()
        val batch = items.subList(start, minOf(items.size, start + 250))
        val batchIds = batch.map { it.id }
        ids += batchIds
        val existing = database.query(Episode::class, "id IN $0", batchIds).find().mapTo(mutableSetOf()) { it.id }
        // Existence is checked again inside the write, so an episode stored between the lookup and
        // the transaction is not copied twice.
        if (batchIds.any { it !in existing }) database.write { batch.forEach { episode -> if (episode.id !in existing && query(Episode::class, "id == $0", episode.id).first().find() == null) copyToRealm(episode) } }
    }
    PlaybackSnapshot.fromIds(ids)
}

/**
 * Returns true only when the session queue was replaced. It returns false if startId is not in the
 * snapshot, the beforeReplace check refuses, a restore no longer matches the queue, or the start
 * episode is missing when the swap happens.
 */
suspend fun installPlaybackSnapshot(database: Realm, snapshot: PlaybackSnapshot, startId: Long, origin: String, playlistId: Long, continuous: Boolean, restore: ListeningRestore? = null, beforeReplace: (suspend (PlayQueue) -> Boolean)? = null, currentPlayback: suspend () -> Pair<Long, Int> = { -1L to 0 }): Boolean = withContext(Dispatchers.IO) {
    listeningSessionMutex.withLock {
        if (startId !in snapshot.ids) return@withContext false
        val lastEntryId = database.query(QueueEntry::class).max("id", Long::class).find() ?: 0L
        // Called with the largest stored QueueEntry id, or 0 when there are none, before any new
        // entity ids are drawn below.
        getEntityId(lastEntryId)
        beforeReplace?.let { mayReplace ->
            val current = database.query(PlayQueue::class, "id == $0", 100000L).first().find()
            val currentEntries = database.query(QueueEntry::class, "queueId == $0 SORT(position ASC)", 100000L).find()
            // The conditions short-circuit, so mayReplace runs only when the session queue exists,
            // is not empty, and does not already hold this plain snapshot for the same linked
            // playlist.
            val replacesCurrent = current == null || currentEntries.isEmpty() || (snapshot.sourceIndices == null && playlistId == current.linkedPlaylistId && currentEntries.map { it.episodeId } == snapshot.ids) || mayReplace(current)
            if (!replacesCurrent) return@withContext false
        }
        // Entries are staged under a temporary queue id and moved into the session queue in one transaction
        val stagingQueueId = getEntityId() + Long.MIN_VALUE
        try {
            for (start in snapshot.ids.indices step 250) {
                coroutineContext.ensureActive()
                val batch = snapshot.ids.subList(start, minOf(snapshot.ids.size, start + 250))
                database.write {
                    val existingIds = query(Episode::class, "id IN $0", batch).find().mapTo(mutableSetOf()) { it.id }
                    // Positions encode the snapshot index even when an episode is skipped. For
                    // example, index 0 gets position 10000 and index 251 gets 2520000. The code
                    // later divides by 10000 to recover the index.
                    batch.forEachIndexed { index, episodeId -> if (episodeId in existingIds) copyToRealm(QueueEntry().apply { id = getEntityId(); queueId = stagingQueueId; this.episodeId = episodeId; position = (start + index + 1L) * 10000L; originPlaylistId = restore?.origins?.getOrNull(start + index) ?: playlistId }) }
                }
            }
            // The old playback state is read before the final transaction so it can be stored as
            // the undo point.
            val (oldCurrentId, oldPosition) = currentPlayback()
            // This is the last cancellation point. The swap below runs under NonCancellable, so
            // once it starts it finishes or fails as a whole.
            coroutineContext.ensureActive()
            return@withContext withContext(NonCancellable) {
                database.write {
                    val queue = query(PlayQueue::class, "id == $0", 100000L).first().find() ?: error("Listening session is not initialized")
                    // A restore is applied only while undo is still offered and the queue has not
                    // been updated since the restore was taken.
                    if (restore != null && (!queue.undoAvailable || queue.updated != restore.expectedUpdated)) return@write false
                    var afterPosition = -1L
                    // Drop staged entries of missing episodes until a batch with existing episodes is found
                    while (true) {
                        // Pages through the staged entries in position order, 250 at a time,
                        // deleting entries whose episode has disappeared. It stops at the first
                        // page that still has an existing episode.
                        val entries = query(QueueEntry::class, "queueId == $0 AND position > $1 SORT(position ASC)", stagingQueueId, afterPosition).limit(250).find().toList()
                        if (entries.isEmpty()) break
                        afterPosition = entries.last().position
                        val existingIds = query(Episode::class, "id IN $0", entries.map { it.episodeId }).find().mapTo(mutableSetOf()) { it.id }
                        entries.forEach { if (it.episodeId !in existingIds) delete(it) }
                        if (existingIds.isNotEmpty()) break
                    }
                    if (query(Episode::class, "id == $0", startId).first().find() == null || query(QueueEntry::class, "queueId == $0 AND episodeId == $1", stagingQueueId, startId).first().find() == null) return@write false
                    val oldEntries = query(QueueEntry::class, "queueId == $0 SORT(position ASC)", 100000L).find()
                    // This is -1 when the current entry is not among the old entries.
                    queue.previousEntryIndex = oldEntries.indexOfFirst { it.id == queue.currentEntryId }
                    queue.previousIds.clear(); queue.previousIds += oldEntries.map { it.episodeId }
                    queue.previousOrigins.clear(); queue.previousOrigins += oldEntries.map { it.originPlaylistId }
                    queue.previousName = queue.originName; queue.previousCurrentId = oldCurrentId; queue.previousPosition = oldPosition
                    queue.previousRepeat = queue.repeatQueue; queue.previousContinuous = queue.playInSequence
                    queue.previousLinkedPlaylistId = queue.linkedPlaylistId
                    queue.previousPlaylistSourceIds.clear(); queue.previousPlaylistSourceIds += queue.playlistSourceIds
                    queue.previousPlaylistExcludedIds.clear(); queue.previousPlaylistExcludedIds += queue.playlistExcludedIds
                    queue.previousPlaylistOrderOverridden = queue.playlistOrderOverridden
                    val previousEntryIndices = oldEntries.withIndex().associate { (index, entry) -> entry.id to index }
                    // Shuffle order is saved as indices into the old entry list. Entry ids that no
                    // longer exist are dropped.
                    queue.previousUnshuffledIndices.clear(); queue.previousUnshuffledIndices += queue.unshuffledEntryIds.mapNotNull(previousEntryIndices::get)
                    queue.undoAvailable = oldEntries.isNotEmpty()
                    delete(oldEntries)
                    while (true) {
                        val entries = query(QueueEntry::class, "queueId == $0", stagingQueueId).limit(250).find().toList()
                        if (entries.isEmpty()) break
                        val existingIds = query(Episode::class, "id IN $0", entries.map { it.episodeId }).find().mapTo(mutableSetOf()) { it.id }
                        // Every entry is either moved or deleted, so each query returns fewer
                        // staged entries and the loop ends when none remain.
                        entries.forEach { if (it.episodeId in existingIds) it.queueId = 100000L else delete(it) }
                    }
                    val insertedEntries = query(QueueEntry::class, "queueId == $0 SORT(position ASC)", 100000L).find()
                    // A restore first looks for its saved index and episode together. For example,
                    // entryIndex 2 matches position 30000. If that fails it takes any entry of
                    // that episode, then the start episode, then the first entry.
                    val selectedEntry = (restore?.let { active -> insertedEntries.firstOrNull { it.position == (active.entryIndex + 1L) * 10_000L && it.episodeId == active.currentId } ?: insertedEntries.firstOrNull { it.episodeId == active.currentId } })
                        ?: insertedEntries.firstOrNull { it.episodeId == startId } ?: insertedEntries.firstOrNull()
                    queue.currentEntryId = selectedEntry?.id ?: 0L; queue.currentEntryPosition = selectedEntry?.position ?: 0L; queue.originName = restore?.name ?: origin
                    queue.identity = "session"; queue.playInSequence = restore?.continuous ?: continuous; queue.repeatQueue = restore?.repeat ?: false
                    restore?.let { active -> query(Episode::class, "id == $0", active.currentId).first().find()?.position = active.position; queue.undoAvailable = false }
                    // The playlist id is linked only if it is not the session queue itself and a
                    // PlayQueue with that id exists. Otherwise it is -1.
                    queue.linkedPlaylistId = restore?.linkedPlaylistId ?: (playlistId.takeIf { it != 100000L && query(PlayQueue::class, "id == $0", it).first().find() != null } ?: -1L)
                    // Sorts the entries into source order: position 30000 maps to snapshot index
                    // 2, and that entry sorts by sourceIndices[2].
                    val restoredOrigins = snapshot.sourceIndices?.let { indices -> insertedEntries.sortedBy { indices[(it.position / 10_000L - 1L).toInt()] } }
                    queue.playlistSourceIds.clear(); queue.playlistSourceIds += restore?.sourceIds ?: (restoredOrigins?.map { it.episodeId } ?: snapshot.ids).distinct()
                    queue.playlistExcludedIds.clear(); queue.playlistExcludedIds += restore?.excludedIds.orEmpty()
                    queue.playlistOrderOverridden = restore?.orderOverridden ?: false
                    queue.sessionGeneration = getEntityId(); queue.unshuffledIds.clear(); queue.unshuffledEntryIds.clear()
                    restoredOrigins?.let { ordered -> queue.unshuffledEntryIds += ordered.map { it.id }; queue.lastShuffleEpisodeIds.clear(); queue.lastShuffleEpisodeIds += insertedEntries.map { it.episodeId } }
                    // Restored shuffle indices refer to the new entry order. Indices out of range
                    // are skipped.
                    restore?.unshuffledIndices?.let { indices -> queue.unshuffledEntryIds += indices.mapNotNull { insertedEntries.getOrNull(it)?.id } }
                    queue.update()
                    true
                }
            }
        } finally {
            // Runs on success, false returns, errors and cancellation, so staged entries never
            // outlive the call.
            withContext(NonCancellable) { database.write { delete(query(QueueEntry::class, "queueId == $0", stagingQueueId).find()) } }
        }
    }
}
