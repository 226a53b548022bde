/*
 * Keeps the single default play queue in step with the playlist it is linked to. A background job
 * watches the queue row. Whenever the queue's link (playlist id plus session generation) changes,
 * it restarts a watch on the playlist's ordered episode ids and on a summary of the queue's cursor
 * fields, and each emission runs one reconciliation pass. A pass holds listeningSessionMutex
 * inside one database write. It feeds plain copies of the entries to reconcilePlaylistQueue, then
 * applies the result: deletions, new entries, renumbered positions, the moved cursor and the
 * stored id lists.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.library.episodeIdAt
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.PlaylistQueueItem
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.reconcilePlaylistQueue
import io.github.zentelin.krdb.Realm
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock

/**
 * Holds the running loop so start can detect it and stop can cancel it.
 */
private var playlistSyncJob: Job? = null

/** Starts the playlist-queue reconciliation loop. */
fun startPlaylistQueueSync() {
    // A second start while the loop is active does nothing, so at most one collector runs.
    if (playlistSyncJob?.isActive == true) return
    playlistSyncJob = runOnIOScope { observePlaylistQueueSync(realm) }
}

fun stopPlaylistQueueSync() {
    playlistSyncJob?.cancel()
    // Clearing the field lets a later start launch a fresh loop.
    playlistSyncJob = null
}

/**
 * Re-reconciles the default queue with its linked playlist whenever the
 * playlist's episode ids or the queue's cursor state change.
 *
 * The link (playlist id and session generation) restarts the inner
 * collection. The state half of the `combine` is a small summary of the
 * session fields reconciliation depends on, not the whole `PlayQueue`
 * object, so writes that don't touch those fields don't trigger another pass.
 */
suspend fun observePlaylistQueueSync(
    database: Realm,
    sourceItems: (Long) -> Flow<List<Episode>> = { playlistId -> playlistItemsFlow(playlistId, database) },
) {
    // This one flow feeds both the link key and the state summary, and both read only the first
    // result, so a missing queue row maps to null.
    val sessionAsFlow = database.query(PlayQueue::class, "id == $0", 100000L).asFlow()

    sessionAsFlow
        .map { change -> change.list.firstOrNull()?.let { Pair(it.linkedPlaylistId, it.sessionGeneration) } }
        .distinctUntilChanged()
        .collectLatest { linked ->
            val (playlistId, generation) = linked ?: return@collectLatest
            // -1L marks an unlinked queue, which is the value written when the playlist
            // disappears, so no playlist is observed.
            if (playlistId == -1L) return@collectLatest

            // Only the ordered id list is compared, so a reorder emits but an episode edit that
            // keeps the same ids does not.
            val sourceIds = sourceItems(playlistId).map { episodes -> episodes.indices.map { episodes.episodeIdAt(it) } }.distinctUntilChanged()
            val stateSummary = sessionAsFlow
                .map { change ->
                    val queue = change.list.firstOrNull() ?: return@map null
                    // Summary of cursor id, cursor position, whether an unshuffled order is
                    // stored, and the override flag. Replacing a non-empty unshuffled list with
                    // another non-empty one emits nothing.
                    listOf(
                        queue.currentEntryId, queue.currentEntryPosition,
                        if (queue.unshuffledEntryIds.isEmpty()) 0L else 1L,
                        if (queue.playlistOrderOverridden) 1L else 0L,
                    )
                }
                .distinctUntilChanged()

            // combine waits for a first value from both flows. The summary value is discarded
            // because the pass rereads the queue inside the write.
            combine(sourceIds, stateSummary) { ids, _ -> ids }.collect { currentSourceIds ->
                reconcileLinkedPlaylist(database, playlistId, generation, currentSourceIds)
            }
        }
}

suspend fun reconcileLinkedPlaylist(
    database: Realm,
    playlistId: Long,
    generation: Long,
    sourceIds: List<Long>,
) {
    // The mutex serialises this pass with other session edits, and the write makes the whole pass
    // one transaction.
    listeningSessionMutex.withLock {
        database.write {
            val queue = query(PlayQueue::class, "id == $0", 100000L).first().find() ?: return@write
            // Skip when the queue was relinked or rewritten since this pass was scheduled.
            if (queue.linkedPlaylistId != playlistId || queue.sessionGeneration != generation) return@write

            // The linked playlist no longer exists: unlink the queue.
            if (query(PlayQueue::class, "id == $0", playlistId).first().find() == null) {
                // Changing linkedPlaylistId makes the outer flow emit a new link, which cancels
                // this inner collection and then stops at the -1L check.
                queue.linkedPlaylistId = -1L
                queue.playlistSourceIds.clear()
                queue.playlistExcludedIds.clear()
                queue.update()
                return@write
            }

            // Snapshot in position order, which is the order reconcilePlaylistQueue receives.
            val initialEntries = query(QueueEntry::class, "queueId == $0 SORT(position ASC)", 100000L).find().toList()
            val queueItems = initialEntries.map { entry ->
                PlaylistQueueItem(
                    id = entry.id,
                    episodeId = entry.episodeId,
                    originPlaylistId = entry.originPlaylistId,
                    position = entry.position,
                )
            }

            val result = reconcilePlaylistQueue(
                queue = queueItems,
                playlistId = playlistId,
                previousSourceIds = queue.playlistSourceIds.toList(),
                currentSourceIds = sourceIds,
                excluded = queue.playlistExcludedIds.toSet(),
                currentEntryId = queue.currentEntryId,
                currentPosition = queue.currentEntryPosition,
                playlistOrderOverridden = queue.playlistOrderOverridden,
                unshuffledIds = queue.unshuffledEntryIds.toList(),
            )

            // Entries whose id is absent from the result are the ones to delete.
            val keptIds = result.items.map { it.id }.toSet()
            val removed = initialEntries.filterNot { it.id in keptIds }
            val existingById = initialEntries.associateBy(QueueEntry::id)

            // Only create entries for episodes that still exist.
            val additionsToGuard = result.items.filter { it.id == 0L }
            // The episode lookup is skipped when the result adds nothing.
            val existingEpisodeIds: Set<Long> = if (additionsToGuard.isEmpty()) emptySet() else {
                query(Episode::class, "id IN $0", additionsToGuard.map { it.episodeId }).find().map { it.id }.toSet()
            }
            val additionsByEpisode = additionsToGuard
                .filter { it.episodeId in existingEpisodeIds }
                .associate {
                    // Keyed by episode id because result items with id 0 can only be matched back
                    // through their episode.
                    it.episodeId to copyToRealm(
                        QueueEntry().apply {
                            // New entries get a fresh id, belong to queue 100000L and record the
                            // playlist as their origin.
                            id = getEntityId()
                            queueId = 100000L
                            episodeId = it.episodeId
                            originPlaylistId = playlistId
                        }
                    )
                }
            // An addition whose episode didn't resolve has no live
            // [QueueEntry] to map back to a position, so it is dropped from
            // the persisted order as well (see the guard above).
            val persistedItems = result.items.mapNotNull {
                if (it.id == 0L) additionsByEpisode[it.episodeId]
                else existingById[it.id]
            }
            // The unshuffled order is resolved the same way to persisted ids, and unresolved
            // additions are dropped.
            val persistedUnshuffled = result.unshuffled.mapNotNull {
                (if (it.id == 0L) additionsByEpisode[it.episodeId] else existingById[it.id])?.id
            }

            // Played entries are taken from the old positions before renumbering. With a cursor at
            // 20000, entries at 10000 and 20000 count as played.
            val playedIds = initialEntries.filter { it.position <= queue.currentEntryPosition }.map { it.id }.toSet()
            var changed = removed.isNotEmpty() || additionsByEpisode.isNotEmpty()

            for (entry in removed) delete(entry)

            persistedItems.forEachIndexed { index, entry ->
                val position = (index + 1L) * 10_000L
                if (entry.position != position) {
                    entry.position = position
                    changed = true
                }
            }

            /**
             * Follow the cursor by id when its entry survived, else snap
             * to the last surviving played entry (or 0).
             */
            val newCurrentPosition = persistedItems.find { it.id == queue.currentEntryId }?.position
                ?: persistedItems.findLast { it.id in playedIds }?.position
                ?: 0L
            // If the cursor entry was removed and played entries now sit at 10000 and 20000, the
            // cursor snaps to 20000.
            if (queue.currentEntryPosition != newCurrentPosition) {
                queue.currentEntryPosition = newCurrentPosition
                changed = true
            }

            // Stored source ids become previousSourceIds on the next pass, which is how
            // reconciliation tells what the playlist added or dropped.
            if (queue.playlistSourceIds != sourceIds) {
                queue.playlistSourceIds.clear()
                queue.playlistSourceIds.addAll(sourceIds)
                changed = true
            }
            // Excluded ids are compared as sets, so a different order alone causes no rewrite.
            if (queue.playlistExcludedIds.toSet() != result.excluded) {
                queue.playlistExcludedIds.clear()
                queue.playlistExcludedIds.addAll(result.excluded)
                changed = true
            }

            if (queue.unshuffledEntryIds != persistedUnshuffled) {
                queue.unshuffledEntryIds.clear()
                queue.unshuffledEntryIds.addAll(persistedUnshuffled)
                changed = true
            }
            // update is only called when an entry or field actually changed.
            if (changed) queue.update()
        }
    }
}
