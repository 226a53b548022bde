/*
 * Holds one serializable transcript line with optional line and word timing, and can shift all of
 * its timings together so the line starts at a new time.
 */
package ac.mdiq.podcini.lyrics

import kotlinx.serialization.Serializable

/**
 * A line of transcript: text plus an optional [start] offset into the episode.
 *
 * [end] is an optional end time for the line.
 */
@Serializable
data class LyricLine(
    val text: String,
    val start: Int? = null,
    val end: Int? = null,
    /** Word-level timing; empty when the line is timed only as a whole. */
    val words: List<LyricWord> = emptyList(),
    val needsReview: Boolean = false,
) {
    /**
     * The same line anchored at [time]: [end] and the word timings move by the same delta, [end]
     * floored at [time] and word times floored at 0. An unstamped line counts as already at [time].
     */
    fun at(time: Int): LyricLine {
        val base = start ?: time
        // Example: start 1000 and end 1500, moved with at(1200), give a delta of 200 and an end of
        // 1700; an end that lands before 1200 is raised to 1200.
        val delta = time - base
        return copy(start = time, end = end?.let { (it + delta).coerceAtLeast(time) },
            words = words.map { w ->
                w.copy(start = (w.start + delta).coerceAtLeast(0), end = (w.end + delta).coerceAtLeast(0))
            })
    }
}
