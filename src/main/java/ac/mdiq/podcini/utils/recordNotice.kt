package ac.mdiq.podcini.utils

/**
 * Adds [notice] to [history], newest last. A repeat of the same kind for the same episode and feed
 * is merged into the earlier notice (same id): one more occurrence, the new time, unread again.
 * The Boolean says whether the notice is new and so is shown at once.
 */
fun recordNotice(history: List<UserNotice>, notice: UserNotice): Pair<List<UserNotice>, Boolean> {
    val earlier = history.firstOrNull { it.kind == notice.kind && it.episodeId == notice.episodeId && it.feedId == notice.feedId }
        ?: return Pair(history + notice, true)
    val merged = earlier.copy(time = notice.time, read = false, occurrences = earlier.occurrences + 1)
    return Pair(history.filter { it.id != earlier.id } + merged, false)
}
