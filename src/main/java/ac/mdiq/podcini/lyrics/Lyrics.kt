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
import com.mocharealm.accompanist.lyrics.core.parser.AutoParser
import java.text.Normalizer
import java.util.Locale
import java.util.TreeSet
import kotlin.math.abs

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

private val timestampRegex = Regex("""\[(\d+):(\d{1,2})(?:[.:](\d{1,3}))?]""")

private val offsetRegex = Regex("""(?im)^\[offset:([+-]?\d+)]\s*$""")

private val infoRegex = Regex("""\s*\[[A-Za-z#][\w ]*:[^\]]*]\s*""")

fun timeLabel(ms: Int): String = String.format(Locale.ROOT, "%02d:%02d.%03d", ms / 60_000, ms / 1_000 % 60, ms % 1_000)

fun parseLyrics(raw: String): List<LyricLine> {
    require(raw.length <= 1 shl 20)
    val text = raw.removePrefix("\uFEFF").trim()
    if (text.isEmpty()) return emptyList()

    val parser = AutoParser()
    // Line-timed text: some line starts with a timestamp
    if (text.lineSequence().any { timestampRegex.find(it)?.range?.first == 0 }) {
        val offset = offsetRegex.find(text)?.groupValues?.get(1)?.toIntOrNull() ?: 0
        return buildList {
            for (raw in text.lines()) {
                // Only the leading run of timestamps belongs to the line
                val stamps = timestampRegex.findAll(raw)
                    .takeWhile { it.range.first == 0 || timestampRegex.replace(raw.take(it.range.first), "").isEmpty() }
                    .toList()
                if (stamps.isEmpty()) {
                    if (!infoRegex.matches(raw) && raw.isNotBlank()) add(LyricLine(raw))
                    continue
                }
                val tail = raw.substring(stamps.last().range.last + 1)
                for (match in stamps) {
                    val g = match.groupValues
                    val t = (g[1].toLong().coerceAtMost(35_000L) * 60_000L + g[2].toInt() * 1_000 + g[3].padEnd(3, '0').toInt()).toInt()
                    // Inline word timings are handed to the parser as a single line
                    val line = if (tail.contains('<'))
                        convertParsed(parser, "[${timeLabel(t)}]$tail").firstOrNull()
                    else null
                    add((line ?: LyricLine(tail, t)).at((t - offset).coerceAtLeast(0)))
                }
            }
        }
    }

    if (parser.canParse(text)) convertParsed(parser, text).takeIf { it.isNotEmpty() }?.let { return it }
    return buildList {
        for (line in text.lines()) {
            if (line.isNotBlank()) add(LyricLine(line))
        }
    }
}

private fun convertParsed(parser: AutoParser, input: String): List<LyricLine> {
    return buildList {
        for (line in parser.parse(input).lines)
            add(when (line) {
                is SyncedLine -> LyricLine(line.content, line.start, line.end.takeIf { it > line.start && it < Int.MAX_VALUE })
                is KaraokeLine -> {
                    val words = line.syllables.filter { it.content.isNotEmpty() }.map { LyricWord(it.content, it.start, it.end) }
                    LyricLine(words.joinToString("") { it.text }, line.start, line.end, words)
                }
                else -> null
            } ?: continue)
    }
}

fun mergeWordTimings(lines: List<LyricLine>, rich: List<LyricLine>): List<LyricLine> {
    if (rich.isEmpty()) return lines
    if (lines.all { it.start == null }) return rich
    val cues = lines.mapNotNull { it.start }.toCollection(TreeSet())
    val donors = rich.filter { it.words.isNotEmpty() && it.start != null }.groupBy { normalized(it.text) }
        .mapValues { it.value.toMutableList() }
    return lines.map { line ->
        val start = line.start ?: return@map line
        // Closest rich line with the same text, within 500 ms
        val donor = donors[normalized(line.text)]
            ?.minByOrNull { abs(it.start!! - start) }
            ?.takeIf { abs(it.start!! - start) <= 500 }
            ?: return@map line
        donors[normalized(line.text)]?.remove(donor)
        val nextCue = cues.higher(start) ?: Int.MAX_VALUE
        val timed = donor.at(start).words
        // Words must stay inside this line's cue and keep their order
        if (timed.any { it.start < start || it.start >= nextCue || it.end <= it.start } ||
            timed.zipWithNext().any { it.first.start > it.second.start }) return@map line
        val clipped = timed.map { it.copy(end = it.end.coerceAtMost(nextCue)) }
        line.copy(words = clipped)
    }
}

fun exportLyrics(lines: List<LyricLine>): String = lines.joinToString("\n") { line ->
    val start = line.start
    if (start == null) line.text else buildString {
        append('[', timeLabel(start), ']')
        if (line.words.isEmpty()) append(line.text)
        else {
            for (word in line.words) append('<', timeLabel(word.start), '>', word.text)
            append('<', timeLabel(line.words.last().end), '>')
        }
    }
}

fun normalized(value: String): String =
    Normalizer.normalize(value.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()

private fun similarity(a: String, b: String): Double {
    val left = normalized(a).split(' ').filter(String::isNotBlank).toSet()
    val right = normalized(b).split(' ').filter(String::isNotBlank).toSet()
    return if (left.isEmpty() || right.isEmpty()) 0.0 else 2.0 * (left intersect right).size / (left.size + right.size)
}

private val versionRegex = Regex(
    "\\b(live|remix|radio edit|acoustic|demo|instrumental|karaoke|remaster(?:ed)?|extended|cover)\\b",
)

private fun recordingVersions(track: Recording): Set<String> =
    versionRegex.findAll(normalized("${track.title} ${track.album}")).mapTo(mutableSetOf()) { it.value }

fun matchScore(query: Recording, result: Recording): Double {
    val titleSimilarity = similarity(query.title, result.title)
    val artistSimilarity = similarity(query.artist, result.artist)
    val hasDuration = result.duration > 0 && query.duration > 0
    val delta = abs(result.duration.toLong() - query.duration)
    val sameVersion = recordingVersions(query) == recordingVersions(result)
    return 0.52 * titleSimilarity +
        0.35 * artistSimilarity +
        0.05 * similarity(query.album, result.album) +
        (if (hasDuration) 0.08 * (1.0 - delta / 15_000.0).coerceAtLeast(0.0) else 0.0) -
        (if (!sameVersion) 0.35 else 0.0) -
        (if (hasDuration && delta > 15_000L) 0.18 else 0.0)
}

private fun exactRecording(query: Recording, lyrics: Lyrics): Boolean {
    val track = lyrics.track
    return query.album.isNotBlank() && query.artist.isNotBlank() && normalized(query.album) == normalized(track.album) &&
        normalized(query.title) == normalized(track.title) && normalized(query.artist) == normalized(track.artist) &&
        query.duration > 0 && track.duration > 0 && abs(query.duration.toLong() - track.duration) <= 750L
}

fun preferredLyrics(manual: Lyrics?, local: Lyrics?, remote: Lyrics?): Lyrics? {
    if (manual != null) return manual
    val semantic = local?.takeIf { it.timed || it.instrumental }
    return semantic ?: remote?.takeIf { it.timed } ?: local ?: remote
}

private fun confidentTimed(query: Recording, lyrics: Lyrics): Boolean {
    val track = lyrics.track
    return lyrics.timed && query.artist.isNotBlank() && normalized(query.artist) == normalized(track.artist) &&
        normalized(query.title) == normalized(track.title) && recordingVersions(query) == recordingVersions(track) &&
        query.duration > 0 && track.duration > 0 && abs(query.duration.toLong() - track.duration) <= 3_000L
}

fun ranked(query: Recording, pool: List<Lyrics>): List<Lyrics> = pool
    .sortedWith(compareByDescending<Lyrics> { exactRecording(query, it) && (it.timed || it.instrumental) }
        .thenByDescending { confidentTimed(query, it) }
        .thenByDescending { matchScore(query, it.track) }
        .thenByDescending { it.recordingLookup }
        .thenByDescending { it.wordTimed }
        .thenByDescending { it.timed })
    .distinctBy { it.copy(recordingLookup = false) }

fun clearMatch(query: Recording, options: List<Lyrics>): Lyrics? {
    // Drop options whose timing does not fit the track length
    val eligible = options.filter { option ->
        val lastCue = option.lines.maxOfOrNull { it.start ?: 0 } ?: 0
        !(option.timed && query.duration > 0 && option.track.duration > 0 &&
            abs(query.duration.toLong() - option.track.duration) > 3_000L) &&
            listOf(query.duration, option.track.duration).none { it > 0 && lastCue > it + 1_500L }
    }.let { ranked(query, it) }
    val first = eligible.firstOrNull() ?: return null
    if (matchScore(query, first.track) < 0.85) return null
    if (exactRecording(query, first) && (first.timed || first.instrumental)) {
        return first.takeUnless {
            eligible.drop(1).any { other -> exactRecording(query, other) && (other.instrumental != it.instrumental ||
                    (!it.recordingLookup || other.recordingLookup) && conflictingTiming(it, other)) }
        }
    }
    // First remaining option that is not just another copy of the same recording
    val second = eligible.drop(1).filterNot { confidentTimed(query, first) && !it.timed && !it.instrumental }
        .firstOrNull { other ->
            !(normalized(other.track.title) == normalized(first.track.title) && normalized(other.track.artist) == normalized(first.track.artist) &&
                recordingVersions(other.track) == recordingVersions(first.track) &&
                (other.track.duration <= 0 || first.track.duration <= 0 || abs(other.track.duration - first.track.duration) <= 3_000) &&
                other.instrumental == first.instrumental && !conflictingTiming(first, other)) }
        ?: return first
    if (matchScore(query, first.track) - matchScore(query, second.track) >= 0.06) return first
    if (!query.album.isBlank() && normalized(first.track.album) == normalized(query.album) &&
        normalized(second.track.album) != normalized(query.album) &&
        matchScore(query, first.track) > matchScore(query, second.track)) return first
    return null
}

private fun conflictingTiming(a: Lyrics, b: Lyrics): Boolean {
    if (!a.timed || !b.timed) return false
    val left = a.lines.mapNotNull { it.start }.sorted()
    val right = b.lines.mapNotNull { it.start }.sorted()
    // Compare the cues at five evenly spaced positions
    return (0..4).count { part ->
        val l = left[left.lastIndex * part / 4]
        val r = right[right.lastIndex * part / 4]
        abs(l - r) > 1_500
    } >= 3
}
