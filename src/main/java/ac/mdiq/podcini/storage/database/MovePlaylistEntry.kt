/*
 * Reorders a playlist's entries by moving one of them to another's place.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

/**
 * Moves the entry of episode [episodeId] in playlist [playlistId] to the place that the entry of
 * [targetEpisodeId] holds, as the ordering list previews it: from [A, B, C, D], moving B to D gives
 * [A, C, D, B] and moving D to B gives [A, D, B, C]. Nothing changes when either is missing.
 */
suspend fun movePlaylistEntry(playlistId: Long, episodeId: Long, targetEpisodeId: Long) {
    realm.write {
        val entries = query(QueueEntry::class, "queueId == $0 SORT(position ASC)", playlistId).find().toMutableList()
        val moving = entries.firstOrNull { it.episodeId == episodeId } ?: return@write
        // The target's index is read before the removal.
        val index = entries.indexOfFirst { it.episodeId == targetEpisodeId }
        if (index < 0 || moving.episodeId == targetEpisodeId) return@write
        entries.remove(moving)
        entries.add(index, moving)
        // Renumbered 10000 apart, so later inserts fit between two entries.
        entries.forEachIndexed { i, entry -> entry.position = (i + 1L) * 10_000L }
        query(PlayQueue::class, "id == $0", playlistId).first().find()?.let { q ->
            entries.firstOrNull { it.id == q.currentEntryId }?.let { q.currentEntryPosition = it.position }
            q.update()
        }
    }
}
