/*
 * Turns transcript lines into readable lines plus cues in start order, and answers
 * playback-position queries by binary search over the cues. Building moves timed lines into start
 * order, keeps the cues of blank lines while leaving those lines out of lines, and drops
 * implausibly fast word timing.
 */
package ac.mdiq.podcini.lyrics

class LyricTimeline(input: List<LyricLine>) {
    data class Cue(val start: Int, val highlighted: Int, val anchor: Int)

    /**
     * [highlighted] is the index in [lines] of the cue's line, or -1 when that line is blank;
     * [anchor] is the index of the last readable line at or before the cue.
     */
    private val cues = mutableListOf<Cue>()
    val lines: List<LyricLine> = buildList {
        // Timed lines take the slots of timed lines in start order; untimed lines keep their place.
        val timed = input.filter { it.start != null }.sortedBy { it.start }.iterator()
        var anchor = -1
        for (original in input) {
            // This never runs out: the iterator holds exactly as many lines as the loop meets with
            // a non-null start.
            val line = if (original.start == null) original else timed.next()
            val readable = line.text.isNotBlank()
            // Example: a blank line at 0 followed by "Hi" at 500 gives cues (0, -1, -1) and (500,
            // 0, 0), and only "Hi" goes into lines.
            val index = if (readable) size else -1
            if (readable) add(line.forReading())
            val start = line.start ?: continue
            if (readable) anchor = index
            cues += Cue(start, index, anchor)
        }
    }
    val hasTiming: Boolean get() = cues.isNotEmpty()

    /** First index in [cues] with `start > position`; the responsible cue is the one before it. */
    private fun upperBound(position: Int): Int {
        var lo = 0
        var hi = cues.size
        while (lo < hi) {
            val mid = (lo + hi) ushr 1
            // Ties move right, so a cue that starts exactly at position counts as reached.
            if (cues[mid].start <= position) lo = mid + 1 else hi = mid
        }
        return lo
    }

    fun cueAt(position: Int): Cue? = cues.getOrNull(upperBound(position) - 1)
    fun nextCueAfter(position: Int): Int? = cues.getOrNull(upperBound(position))?.start

    /**
     * The next time past [position] at which the display changes: the next cue start or, when
     * [words] is set, the next word boundary of the line active at [position], whichever is first.
     *
     * The result is strictly past [position].
     */
    fun nextChangeAfter(position: Int, words: Boolean): Int? {
        val nextCue = cues.getOrNull(upperBound(position))?.start
        if (!words) return nextCue
        // The cue of a blank line has highlighted -1, so only the next cue start can be returned.
        val active = cues.getOrNull(upperBound(position) - 1)?.highlighted ?: -1
        if (active < 0) return nextCue
        val bounds = wordBoundaries[active]
        return buildList {
            nextCue?.let(::add)
            // An exact match steps past itself; otherwise the insertion point is the first larger
            // bound. With bounds 100, 300 and 500, position 300 gives the word candidate 500 and
            // position 200 gives 300.
            bounds.getOrNull(bounds.binarySearch(position).let { if (it < 0) -it - 1 else it + 1 })?.let(::add)
        }.minOrNull()
    }

    /**
     * The readable line responsible at [position], as an index into [lines]: the line of the last
     * cue whose start has been reached. It persists between lines; it is -1 before the first cue
     * or while the responsible cue belongs to a blank line.
     */
    fun activeIndex(position: Int): Int = cueAt(position)?.highlighted ?: -1

    /** Per line: ascending distinct word start and end timestamps. */
    private val wordBoundaries: List<IntArray> by lazy {
        // Indexed like lines, which is what highlighted refers to; sorting and removing duplicates
        // are what let binarySearch work.
        lines.map { line -> line.words.flatMap { listOf(it.start, it.end) }.distinct().sorted().toIntArray() }
    }
}

/**
 * Drops the word timing when three complete words in a row each last at most 50 ms, leaving the
 * line timed only as a whole.
 */
private fun LyricLine.forReading(): LyricLine {
    var run = 0
    // Starts true so that the first word of the line can count as complete.
    var atWordStart = true
    words.forEach { word ->
        val endsAtSpace = word.text.lastOrNull()?.isWhitespace() ?: false
        // A complete word follows a space-ended word, ends in whitespace and contains a letter.
        val complete = atWordStart && endsAtSpace && word.text.any(Char::isLetter)
        // The subtraction is done in Long, so it cannot overflow. A negative duration, a duration
        // over 50 ms or any incomplete word sets the count back to zero.
        run = if (complete && word.end.toLong() - word.start in 0L..50L) run + 1 else 0
        if (run == 3) return copy(words = emptyList())
        atWordStart = endsAtSpace
    }
    return this
}
