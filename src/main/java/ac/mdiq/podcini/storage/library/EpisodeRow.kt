/*
 * Holds a compact, immutable copy of one episode's display and playback fields for lists and
 * queries, plus checks derived from them for whether it counts as finished and how much was
 * played.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.completionReached
import ac.mdiq.podcini.storage.specs.EpisodeState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/** Query-facing compact episode, never Realm rows. */
data class EpisodeRow(
    val id: Long,
    val feedId: Long?,
    val title: String,
    val source: String,
    val image: String?,
    val duration: Int,
    val position: Int,
    val playedPosition: Int,
    val downloaded: Boolean,
    val lastPlayedTime: Long,
    val downloadUrl: String? = null,
    val fileUrl: String? = null,
    val local: Boolean = false,
    val providerType: String? = null,
    val playState: Int = 0,
    val rating: Int = 0,
    val comment: String = "",
    val hasMarks: Boolean = false,
    val hasClips: Boolean = false,
    val tags: PersistentList<String> = persistentListOf(),
    val music: Boolean = false,
) {
    /**
     * An episode counts as finished either when it is marked played or when completionReached
     * accepts its position against its duration for the given threshold.
     */
    fun finished(threshold: Int) = playState == EpisodeState.PLAYED.code ||
            completionReached(position, duration, threshold)

    /**
     * Uses the larger of the two positions, multiplied as Long so it cannot overflow Int, then
     * clamps to 0..100; for example, playedPosition 30, position 45 and duration 90 give 4500/90 =
     * 50.
     */
    val playedPercentage
        get() = if (duration > 0) {
            ((maxOf(playedPosition, position).toLong() * 100L) / duration).coerceIn(0L, 100L).toInt()
        } else {
            // A zero or negative duration gives null and avoids dividing by zero.
            null
        }
}
