/*
 * Works out the protected prefix, the dropped rows and the new episodes once. It then applies the
 * local arrange step either to the live order or, when a saved unshuffled order exists, to that
 * order rebuilt from the survivors, and returns the outcome as a PlaylistQueueChange.
 */
package ac.mdiq.podcini.storage.model

/**
 * Reconciles one playlist’s contribution to the play queue against that playlist’s current
 * contents. `queue` and their `position`s are the queue’s own; positions are meaningful only
 * relative to one another, so the caller may pass any consistent values.
 *
 * The current entry and every entry before it are kept in place; only the *upcoming* tail is
 * rearranged.
 *
 * When `playlistOrderOverridden` is set, the upcoming tail keeps its order as it stands. Otherwise this
 * playlist's items in the tail are sorted into the source's order within the slots they occupy,
 * and all other items keep their places.
 */
internal fun reconcilePlaylistQueue(
    queue: List<PlaylistQueueItem>,
    playlistId: Long,
    previousSourceIds: List<Long>,
    currentSourceIds: List<Long>,
    excluded: Set<Long>,
    currentEntryId: Long,
    currentPosition: Long,
    playlistOrderOverridden: Boolean,
    unshuffledIds: List<Long>,
): PlaylistQueueChange {
    val currentIndex = queue.indexOfFirst { it.id == currentEntryId }
    // If the current entry is absent, the prefix is the leading run with position at most
    // currentPosition; e.g. positions 10, 20, 30 with currentPosition 20 keep the first two.
    val prefix = if (currentIndex >= 0) queue.take(currentIndex + 1)
    else queue.takeWhile { it.position <= currentPosition }

    val protectedIds = prefix.mapTo(mutableSetOf()) { it.id }
    // Episodes this playlist contributed at or before the current entry are excluded from
    // being added again.
    val exclusions = excluded + prefix
        .filter { it.originPlaylistId == playlistId }.map { it.episodeId }

    val sourceSet = currentSourceIds.toSet()
    val previousSet = previousSourceIds.toSet()

    // Rows from this playlist whose episode is no longer in the source are dropped,
    // except the current entry and every entry before it.
    val survivors = queue.filter {
        !(it.originPlaylistId == playlistId && it.episodeId !in sourceSet && it.id !in protectedIds)
    }

    // Episodes this playlist already has in the queue, so they are not added twice.
    val represented = survivors
        .filter { it.originPlaylistId == playlistId }
        .map { it.episodeId }
        .toSet()
    // New episodes get id 0 and position 0, and duplicates in the source become a single addition.
    val additions = currentSourceIds.distinct()
        .filter { it !in previousSet && it !in exclusions && it !in represented }
        .map { PlaylistQueueItem(0L, it, playlistId, 0L) }

    fun arrange(base: List<PlaylistQueueItem>): List<PlaylistQueueItem> {
        val tail = base.filter { it.id !in protectedIds } + additions
        // With the override, additions are simply appended after the remaining tail.
        if (playlistOrderOverridden) return survivors.filter { it.id in protectedIds } + tail
        // Rank of each episode in the source; episodes without a rank sort last.
        val rank = currentSourceIds.withIndex().associate { (i, id) -> id to i }
        // Sort the playlist items first, then splice them into the tail's own slots, so the
        // other items keep their places.
        val sorted = tail.filter { it.originPlaylistId == playlistId }
            .sortedBy { rank[it.episodeId] ?: Int.MAX_VALUE }.iterator()
        // The iterator holds exactly one item per playlist slot in the tail, so next never runs
        // out; e.g. tail [A, X, B] with source [B, A] gives [B, X, A].
        return survivors.filter { it.id in protectedIds } + tail.map {
            if (it.originPlaylistId == playlistId) sorted.next() else it
        }
    }

    // Without a saved unshuffled order there is nothing to restore, so only the current order
    // is arranged.
    if (unshuffledIds.isEmpty()) {
        return PlaylistQueueChange(arrange(survivors), emptyList(), exclusions)
    }

    // Rebuild the saved unshuffled order from the survivors: saved ids no longer in the queue
    // are skipped, and survivors missing from the saved order are appended.
    val byId = survivors.associateBy { it.id }
    val known = unshuffledIds.toSet()
    // E.g. saved [5, 9, 3] with survivors 3, 5, 7 gives [5, 3, 7].
    val underlying = unshuffledIds.mapNotNull { byId[it] } + survivors.filter { it.id !in known }

    // The live items stay unarranged, with additions appended at the end; only the unshuffled list
    // is arranged.
    return PlaylistQueueChange(
        items = survivors + additions,
        unshuffled = arrange(underlying),
        excluded = exclusions,
    )
}
