/*
 * Holds a track's lyrics as lines that may carry a start, an end and per-word timings, and
 * converts them into the accompanist library's timeline for display. The timed and wordTimed flags
 * are derived from the lines on each read and are never stored. render keeps only the lines with a
 * start, orders them, and clamps each line's end by the following line's start.
 */
package ac.mdiq.podcini.lyrics

import com.mocharealm.accompanist.lyrics.core.model.ISyncedLine
import com.mocharealm.accompanist.lyrics.core.model.SyncedLyrics
import com.mocharealm.accompanist.lyrics.core.model.karaoke.KaraokeAlignment
import com.mocharealm.accompanist.lyrics.core.model.karaoke.KaraokeLine
import com.mocharealm.accompanist.lyrics.core.model.karaoke.KaraokeSyllable
import com.mocharealm.accompanist.lyrics.core.model.synced.SyncedLine

import kotlinx.serialization.Serializable

/**
Unified lyrics for one [track]. [instrumental] and [recordingLookup] are only serialised when set.
 */
@Serializable
data class Lyrics(
    val source: String,
    val track: Recording,
    val lines: List<LyricLine>,
    val instrumental: Boolean = false,
    val recordingLookup: Boolean = false,
) {
    /**
     * True if at least one line has a start, even when the others have none.
     */
    val timed: Boolean
        get() = lines.any { it.start != null }

    /**
     * True if at least one line carries word timings.
     */
    val wordTimed: Boolean
        get() = lines.any { it.words.isNotEmpty() }

    /**
     * Builds a timeline from the timed lines, as karaoke lines where word timings exist and plain synced lines
     * otherwise. A line without a usable end runs until the next line, the [duration], or 5 seconds after its start.
     * Unsynced lyrics return an empty timeline.
     */
    fun render(duration: Int): SyncedLyrics {
        // Lines without a start are dropped, so a fully unsynced text yields an empty timeline.
        val ordered = lines.filter { it.start != null }.sortedBy { it.start }
        val result: List<ISyncedLine> = ordered.mapIndexed { i, line ->
            val start = line.start!!
            // Example: with starts 1000 and 4000 and duration 6000, the first line gets next 4000
            // and the last gets 6000, but if duration were 0 the last would get 9000.
            val next = ordered.getOrNull(i + 1)?.start ?: duration.takeIf { it > start } ?: (start + 5000)
            // An end not after the start falls back to next, and an end past next is cut to it, so
            // a first-line end of 5000 becomes 4000.
            val end = (line.end?.takeIf { it > start } ?: next).coerceIn(start, next.coerceAtLeast(start))
            if (line.words.isEmpty()) {
                SyncedLine(line.text, null, start, end)
            } else {
                // Word times are passed through unchanged and are not clamped to the line's range.
                KaraokeLine.MainKaraokeLine(
                    line.words.map { KaraokeSyllable(it.text, it.start, it.end) },
                    null,
                    KaraokeAlignment.Start,
                    start,
                    end
                )
            }
        }
        return SyncedLyrics(result)
    }
}
