/*
 * Turns a list of episodes into a PlaybackSnapshot of ids, then installs that snapshot as the
 * listening session's queue. capturePlaybackSnapshot first writes any episodes the database lacks,
 * so that later id lookups can resolve them. installPlaybackSnapshot runs under
 * listeningSessionMutex. It stages new QueueEntry rows under a throwaway queue id and records the
 * old queue for undo. It then either moves the old queue into a newly saved queue or deletes it,
 * and moves the staged rows into the session queue with id 100000 in one non-cancellable write. A
 * finally block removes any staged rows that are left over, whether the install succeeds, is
 * refused or is cancelled. A shuffled snapshot also records the unshuffled order of the new
 * entries, so the shuffle can be undone.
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
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

const val STAGED_QUEUE_BOUNDARY: Long = -4_000_000_000_000_000_000L

/**
 * Held for the whole of installPlaybackSnapshot, including the chooseSave prompt, so two installs
 * never interleave their staging and session rewrites.
 */
val listeningSessionMutex = Mutex()

suspend fun capturePlaybackSnapshot(
    items: List<Episode>,
    database: Realm = realm,
): PlaybackSnapshot = withContext(Dispatchers.Default) {
    // These list types take the short path: ids are read lazily through a one-off Iterable, and no
    // database query or write happens. Ordered lists give their ids per index through
    // episodeIdAt, so their episodes are not loaded either.
    if (items is OrderedEpisodes || items is NativeEpisodeSnapshot)
        PlaybackSnapshot.fromIds(object : Iterable<Long> {
            override fun iterator(): Iterator<Long> = items.indices.asSequence().map(items::episodeIdAt).iterator()
        })
    else {
        val ids = ArrayList<Long>(items.size)
        // Works in chunks of 250 so that each IN query stays bounded and cancellation is checked
        // between chunks rather than once per item.
        items.chunked(250).forEach { chunk ->
            currentCoroutineContext().ensureActive()
            val chunkIds = chunk.map(Episode::id)
            // Ids are appended before the existence check, so the snapshot keeps every input id in
            // input order, including ids of episodes that already exist.
            ids += chunkIds
            val existingIds = database.query(Episode::class, "id IN $0", chunkIds).find()
                .mapTo(HashSet(chunkIds.size), Episode::id)
            // A write transaction is opened only when the chunk has at least one unknown id.
            if (chunkIds.any { it !in existingIds }) database.write {
                for (episode in chunk) {
                    // The per-episode query inside the transaction repeats the check, because
                    // another writer may have inserted the episode after the read query ran.
                    if (episode.id !in existingIds &&
                        query(Episode::class, "id == $0", episode.id).first().find() == null)
                        copyToRealm(episode)
                }
            }
        }
        PlaybackSnapshot.fromIds(ids)
    }
}

/**
 * Returns true only when the session queue was replaced. It returns false if startId is not in the
 * snapshot, the beforeReplace check refuses, a restore no longer matches the queue, or the start
 * episode is missing when the swap happens.
 */
suspend fun installPlaybackSnapshot(
    database: Realm,
    snapshot: PlaybackSnapshot,
    startId: Long,
    origin: String,
    playlistId: Long,
    continuous: Boolean,
    restore: ListeningRestore? = null,
    beforeReplace: (suspend (PlayQueue) -> Boolean)? = null,
    chooseSave: (suspend (String) -> QueueSaveChoice?)? = null,
    currentPlayback: suspend () -> Pair<Long, Int> = { -1L to 0 },
): Boolean = withContext(Dispatchers.IO) {
    listeningSessionMutex.withLock {
        // Returns false before anything is read or written when the start episode is not in the
        // snapshot.
        if (snapshot.ids.indexOf(startId) < 0) return@withContext false
        // Passes the largest existing QueueEntry id, or 0 when there are none, to getEntityId
        // before any new entry ids are drawn below.
        getEntityId(database.query(QueueEntry::class).max("id", Long::class).find() ?: 0L)
        val existingSession = database.query(PlayQueue::class, "id == $0", 100000L).first().find()
        val existingEntries = database.query(QueueEntry::class,
            "queueId == $0 SORT(position ASC)", 100000L).find()
        beforeReplace?.let { mayReplace ->
            // The conditions short-circuit, so mayReplace runs only when the session queue exists,
            // is not empty, and does not already hold this plain snapshot for the same linked
            // playlist.
            val replacesCurrent = existingSession == null || existingEntries.isEmpty() ||
                (snapshot.sourceIndices == null && playlistId == existingSession.linkedPlaylistId &&
                    existingEntries.map { it.episodeId } == snapshot.ids) || mayReplace(existingSession)
            if (!replacesCurrent) return@withContext false
        }
        val linkedPlaylistId = existingSession?.linkedPlaylistId ?: -1L
        // false only when the session still mirrors its linked playlist unchanged
        val detachedFromPlaylist = linkedPlaylistId == -1L ||
            existingSession?.playlistOrderOverridden == true ||
            existingSession?.playlistExcludedIds?.isNotEmpty() == true ||
            existingEntries.any { it.originPlaylistId != linkedPlaylistId } ||
            database.query(PlayQueue::class, "id == $0", linkedPlaylistId).first().find() == null
        // The user is asked whether to keep the current queue only if a chooser was given, the
        // queue is non-empty and detached, and either the playlist or the exact episode-id order
        // would change.
        val saveChoice = if (chooseSave != null && existingEntries.isNotEmpty() &&
            detachedFromPlaylist && (playlistId != linkedPlaylistId ||
            existingEntries.map { it.episodeId } != snapshot.ids))
            chooseSave(existingSession?.originName.orEmpty())
        else null

        // new entries are staged under a temporary queue id before being moved into the session
        val stagingId = getEntityId() + Long.MIN_VALUE
        try {
            snapshot.ids.chunked(250).forEachIndexed { chunkIndex, chunk ->
                currentCoroutineContext().ensureActive()
                database.write {
                    val stagedEpisodeIds = query(Episode::class, "id IN $0", chunk).find()
                        .mapTo(HashSet(chunk.size), Episode::id)
                    chunk.forEachIndexed { indexInChunk, episodeId ->
                        if (episodeId !in stagedEpisodeIds) return@forEachIndexed
                        copyToRealm(QueueEntry().apply {
                            id = getEntityId()
                            queueId = stagingId
                            this.episodeId = episodeId
                            // Positions are spaced 10000 apart by overall snapshot index. For
                            // example, chunk 1 and index 3 give (250 + 3 + 1) * 10000 = 2,540,000.
                            position = (chunkIndex * 250 + indexInChunk + 1L) * 10000L
                            // A restore supplies one origin per snapshot index. Missing or null
                            // origins fall back to playlistId.
                            originPlaylistId = restore?.origins?.getOrNull(
                                chunkIndex * 250 + indexInChunk) ?: playlistId
                        })
                    }
                }
            }

            // Playback state is read only after staging, just before the final transaction, so it
            // reflects the moment of the switch.
            val (currentId, currentPosition) = currentPlayback()
            currentCoroutineContext().ensureActive()
            // Once staging is done, the final transaction runs even if the caller is cancelled, so
            // the session is never left half rewritten.
            return@withContext withContext(NonCancellable) {
                database.write {
                    val session = query(PlayQueue::class, "id == $0", 100000L).first().find()
                        ?: error("Listening session is not initialized")
                    // A restore is refused when undo was already used or cleared, or when the
                    // session changed since the undo point, as recorded by updated.
                    if (restore != null && (!session.undoAvailable || session.updated != restore.expectedUpdated))
                        return@write false
                    var lastPosition = -1L
                    // Pages through staged rows and drops those whose episode has disappeared. It
                    // stops after the first page that still has a surviving episode.
                    do {
                        val stagedPage = query(QueueEntry::class,
                            "queueId == $0 AND position > $1 SORT(position ASC)", stagingId, lastPosition)
                            .limit(250).find().toList()
                        if (stagedPage.isEmpty()) break
                        lastPosition = stagedPage.last().position
                        val stagedEpisodeIds = query(Episode::class, "id IN $0",
                            stagedPage.map(QueueEntry::episodeId)).find().mapTo(HashSet(stagedPage.size), Episode::id)
                        stagedPage.forEach { entry ->
                            if (entry.episodeId !in stagedEpisodeIds) delete(entry)
                        }
                    } while (stagedEpisodeIds.isEmpty())

                    // Both the start episode and its staged entry must still exist. Otherwise the
                    // old queue is left untouched.
                    if (query(Episode::class, "id == $0", startId).first().find() == null ||
                        query(QueueEntry::class, "queueId == $0 AND episodeId == $1",
                            stagingId, startId).first().find() == null) return@write false

                    // The current queue and session settings are copied into the previous fields
                    // so that a later restore can rebuild them.
                    val preserved = query(QueueEntry::class, "queueId == $0 SORT(position ASC)",
                        100000L).find()
                    session.previousEntryIndex = preserved.indexOfFirst { it.id == session.currentEntryId }
                    session.previousIds.clear()
                    session.previousIds += preserved.map(QueueEntry::episodeId)
                    session.previousOrigins.clear()
                    session.previousOrigins += preserved.map(QueueEntry::originPlaylistId)
                    session.previousName = session.originName
                    session.previousCurrentId = currentId
                    session.previousPosition = currentPosition
                    session.previousRepeat = session.repeatQueue
                    session.previousContinuous = session.playInSequence
                    session.previousLinkedPlaylistId = session.linkedPlaylistId
                    session.previousPlaylistSourceIds.clear()
                    session.previousPlaylistSourceIds += session.playlistSourceIds
                    session.previousPlaylistExcludedIds.clear()
                    session.previousPlaylistExcludedIds += session.playlistExcludedIds
                    session.previousPlaylistOrderOverridden = session.playlistOrderOverridden
                    // Maps each old entry id to its index, so unshuffledEntryIds can be stored as
                    // indices that survive the deletion of entry rows.
                    val preservedPositions = preserved.mapIndexed { index, entry -> entry.id to index }.toMap()
                    session.previousUnshuffledIndices.clear()
                    session.previousUnshuffledIndices += session.unshuffledEntryIds.mapNotNull(preservedPositions::get)
                    session.undoAvailable = preserved.isNotEmpty()

                    val savedQueueName = saveChoice?.name
                    // With a named save choice, the old entries are moved into a new queue and
                    // re-pointed at it as their origin, instead of being deleted.
                    if (saveChoice != null && savedQueueName != null) {
                        val savedQueue = copyToRealm(PlayQueue().apply {
                            id = getEntityId()
                            name = savedQueueName
                            removeWhenFinished = saveChoice.temporary
                        })
                        preserved.toList().forEach {
                            it.queueId = savedQueue.id
                            it.originPlaylistId = savedQueue.id
                        }
                    } else delete(preserved)

                    // Every row in a page is either deleted or re-homed to the session, so each
                    // query returns fresh rows and the loop ends once staging is empty.
                    while (true) {
                        val stagedPage = query(QueueEntry::class, "queueId == $0", stagingId)
                            .limit(250).find().toList()
                        if (stagedPage.isEmpty()) break
                        val stagedEpisodeIds = query(Episode::class, "id IN $0",
                            stagedPage.map(QueueEntry::episodeId)).find().mapTo(HashSet(stagedPage.size), Episode::id)
                        stagedPage.forEach { entry ->
                            if (entry.episodeId !in stagedEpisodeIds) delete(entry)
                            else entry.queueId = 100000L
                        }
                    }
                    val installed = query(QueueEntry::class,
                        "queueId == $0 SORT(position ASC)", 100000L).find()
                    // The current entry is chosen in this order: the restored entry matched by
                    // position (entryIndex 2 means position 30000) and episode; then any entry for
                    // the restored episode; then the start episode; then the first entry.
                    val current = restore?.let {
                        installed.firstOrNull { entry ->
                            entry.position == (it.entryIndex + 1L) * 10000L &&
                                entry.episodeId == it.currentId
                        } ?: installed.firstOrNull { entry -> entry.episodeId == it.currentId }
                    } ?: installed.firstOrNull { it.episodeId == startId } ?: installed.firstOrNull()
                    session.currentEntryId = current?.id ?: 0L
                    session.currentEntryPosition = current?.position ?: 0L
                    session.originName = restore?.name ?: origin
                    session.identity = "session"
                    session.playInSequence = restore?.continuous ?: continuous
                    session.repeatQueue = restore?.repeat ?: false
                    // A restore also puts back the saved playback position on its episode and
                    // consumes the undo, so it cannot be applied twice.
                    if (restore != null) {
                        query(Episode::class, "id == $0", restore.currentId).first().find()?.position = restore.position
                        session.undoAvailable = false
                    }
                    // A new session links to playlistId only when it is not the session queue
                    // itself and that queue exists. Otherwise -1 means unlinked.
                    session.linkedPlaylistId =
                        restore?.linkedPlaylistId ?: playlistId.takeIf {
                            it != 100000L &&
                                query(PlayQueue::class, "id == $0", it).first().find() != null
                        } ?: -1L
                    // Sorts the entries into source order: position 30000 maps to snapshot index
                    // 2, and that entry sorts by sourceIndices[2].
                    val unshuffledEntries = snapshot.sourceIndices?.let { indices ->
                        installed.sortedBy { indices[(it.position / 10_000L - 1L).toInt()] }
                    }
                    session.playlistSourceIds.clear()
                    session.playlistSourceIds += restore?.sourceIds
                        ?: (unshuffledEntries?.map(QueueEntry::episodeId) ?: snapshot.ids).distinct()
                    session.playlistExcludedIds.clear()
                    session.playlistExcludedIds += restore?.excludedIds ?: emptySet()
                    session.playlistOrderOverridden = restore?.orderOverridden ?: false
                    session.sessionGeneration = getEntityId()
                    session.unshuffledIds.clear()
                    session.unshuffledEntryIds.clear()
                    unshuffledEntries?.let { ordered ->
                        session.unshuffledEntryIds += ordered.map(QueueEntry::id)
                        session.lastShuffleEpisodeIds.clear()
                        session.lastShuffleEpisodeIds += installed.map(QueueEntry::episodeId)
                    }
                    // Restored unshuffled indices are turned back into ids of the newly installed
                    // entries. Indices beyond the installed list are dropped.
                    restore?.unshuffledIndices?.mapNotNull { installed.getOrNull(it)?.id }
                        ?.let(session.unshuffledEntryIds::addAll)
                    session.update()
                    true
                }
            }
        } finally {
            withContext(NonCancellable) {
                // Runs on success, refusal and failure alike, removing whatever is still under the
                // staging id.
                database.write { delete(query(QueueEntry::class, "queueId == $0", stagingId).find()) }
            }
        }
    }
}
