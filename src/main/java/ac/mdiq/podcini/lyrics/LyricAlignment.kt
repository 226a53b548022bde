package ac.mdiq.podcini.lyrics

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/** The words a recognizer heard and when, as a flat list. */
fun recognizedWords(tokens: String): List<HeardWord> {
    val words = mutableListOf<HeardWord>()
    val pending = StringBuilder()
    var wordStart = 0
    fun flush() {
        val token = pending.toString()
        // A token can normalize to several words, all of them heard at once.
        normalized(token).split(' ').filter { it.isNotBlank() }.forEach { words += HeardWord(it, wordStart) }
        pending.clear()
    }
    for (line in tokens.lineSequence()) {
        val start = line.substringBefore('\t').toIntOrNull() ?: continue
        for (char in line.substringAfter('\t')) {
            when {
                !char.isWhitespace() && char != '-' && char != '\'' -> {
                    if (pending.isEmpty()) wordStart = start
                    pending.append(char)
                }
                else -> flush()
            }
        }
    }
    flush()
    return words
}

/**
 * Where each lyric line falls in the audio, matching the words the recognizer heard
 * against the words the lyrics expect. Lines the audio cannot place lose their timing
 * and are marked for review.
 */
fun alignLyrics(lines: List<LyricLine>, heard: List<HeardWord>): List<LyricLine> {
    val expected = lines.map { normalized(it.text).split(' ').filter { word -> word.isNotBlank() } }
    val flat = expected.flatten()
    val width = heard.size + 1
    require((flat.size + 1L) * width <= 32_000_000L)

    // Longest common subsequence of the expected and the heard words; the path is traced
    // back to pair each expected word with the heard word it matched.
    val path = ByteArray((flat.size + 1) * width)
    var previous = IntArray(width)
    var current = IntArray(width)
    for (i in flat.indices) {
        for (j in heard.indices) {
            val diagonal = if (flat[i] == heard[j].text) previous[j] + 1 else -1
            val best = max(diagonal, max(previous[j + 1], current[j]))
            current[j + 1] = best
            path[(i + 1) * width + j + 1] = (if (diagonal == best) 1 else if (previous[j + 1] == best) 2 else 3).toByte()
        }
        val swap = previous
        previous = current
        current = swap
    }
    val pairOf = IntArray(flat.size) { -1 }
    var i = flat.size
    var j = heard.size
    while (i > 0 && j > 0) {
        when (path[i * width + j].toInt()) {
            1 -> {
                i--
                j--
                pairOf[i] = j
            }
            2 -> i--
            else -> j--
        }
    }

    val result = ArrayList<LyricLine>(lines.size)
    var offset = 0
    for (index in lines.indices) {
        val length = expected[index].size
        val pairs = pairOf.slice(offset until offset + length).filter { it >= 0 }
        val leading = (0 until length).firstOrNull { pairOf[offset + it] >= 0 }
        offset += length

        val firstPair = pairs.firstOrNull()
        val span = if (firstPair != null) pairs.last() - firstPair else 0
        val opening = leading != null && leading == 0 && pairs.size >= min(length, 2) && pairs.size * 3 >= length * 2
        val steady = leading != null && leading <= 2 && pairs.size >= 3 && pairs.size * 2 >= length &&
                span <= pairs.size + 1
        if (firstPair == null || leading == null || !(opening || steady) || span > length * 2) {
            result += lines[index].copy(start = null, end = null, words = emptyList(), needsReview = true)
            continue
        }
        // The time between paired words gives a pace per word; it places the line's start
        // before its first paired word.
        val perWord = pairs.zipWithNext().map { (a, b) ->
            (heard[b].time - heard[a].time) / (b - a)
        }.filter { it in 60..1200 }.sorted()
        val pace = perWord.getOrNull(perWord.size / 2) ?: 250
        val first = heard[firstPair].time - leading * pace
        val floor = heard.getOrNull(firstPair - 1)?.time ?: 0
        result += lines[index].at(first.coerceIn(floor.coerceAtMost(heard[firstPair].time), heard[firstPair].time))
            // Only a line heard whole and in order needs no review.
            .copy(needsReview = !(length >= 3 && pairs.size == length && span == length - 1))
    }
    return result
}

/**
 * The language the recognizer should listen in, guessed from common words in the lyrics;
 * "auto" when neither stands out.
 */
fun recognitionLanguage(lines: List<LyricLine>): String {
    // A language wins with at least three of its common words and two more than the other.
    val text = normalized(lines.joinToString(" ") { it.text })
    val words = text.split(' ').toSet()
    val english = setOf("the", "you", "and", "your", "with", "that", "for", "what", "this", "are", "meant", "here").count { it in words }
    val french = setOf("le", "la", "les", "et", "je", "tu", "une", "des", "est", "pas", "que", "dans", "pour").count { it in words }
    return when {
        english >= 3 && english >= french + 2 -> "en"
        french >= 3 && french >= english + 2 -> "fr"
        else -> "auto"
    }
}

/**
 * A replacement for [original]'s timing, taken from a recognition of this audio: [aligned]
 * is what aligning that recognition against [original]'s words said, and [alternatives] are
 * other versions of the same lyrics, taken instead when their timing fits the recognition.
 */
fun timingProposal(original: Lyrics, aligned: List<LyricLine>, alternatives: List<Lyrics>): Lyrics? {
    if (!original.timed) return original.copy(lines = aligned).takeIf { it.timed }
    val audible = original.lines.indices.filter { original.lines[it].text.isNotBlank() }
    val matched = audible.withIndex()
        .filter { (_, lineIndex) -> aligned.getOrNull(lineIndex)?.let { it.start != null && !it.needsReview } == true }
    if (matched.isEmpty()) return null
    // Whether the trusted lines reach from the first third of the song into its last.
    val spread = matched.size >= 4 && matched.first().index <= audible.size / 3
            && matched.last().index >= audible.size * 2 / 3
    val heardText = audible.map { normalized(original.lines[it].text) }
    val errors = timingProposalErrors(heardText, matched, aligned, original)

    // A file off by one constant shift is moved whole; otherwise an alternative whose
    // timing fits the recognition is taken.
    if (spread && errors != null) {
        val shift = errors.sorted()[errors.size / 2]
        if (abs(shift) > 400 && errors.all { abs(it - shift) <= 150 }) {
            return original.lines.map { line -> line.start?.let { line.at((it + shift).coerceAtLeast(0)) } ?: line }
                .let { original.copy(lines = it) }
        }
        if (timingProposalSpread(errors) > 400) {
            val trusted = alternatives.mapNotNull { other ->
                val otherErrors = timingProposalErrors(heardText, matched, aligned, other) ?: return@mapNotNull null
                other to timingProposalSpread(otherErrors)
            }.filter { it.second <= 150 }.minByOrNull { it.second }
            trusted?.first?.let { return it }
        }
    }

    val proposed = original.lines.toMutableList()
    val anchors = original.lines.indices.filter { original.lines[it].start != null }
        .sortedBy { original.lines[it].start!! }
    val trusted = matched.map { it.value }.toSet()
    anchors.forEachIndexed { rank, index ->
        val line = original.lines[index]
        if (index !in trusted) return@forEachIndexed
        val heard = line.start!!
        val measured = aligned[index].start!!
        val earlier = anchors.getOrNull(rank - 1)
        val later = anchors.getOrNull(rank + 1)
        // Only differences between 120 and 1500 ms are corrected.
        if (abs(measured - heard) !in 120..1500) return@forEachIndexed
        if (earlier != null && (original.lines[earlier].start == heard || measured <= proposed[earlier].start!!)) return@forEachIndexed
        if (later != null && (original.lines[later].start == heard || measured >= original.lines[later].start!!)) return@forEachIndexed
        proposed[index] = line.at(measured)
    }
    if (proposed == original.lines) {
        if (spread && errors != null && errors.all { abs(it) < 120 }) return original
        return null
    }
    // Where a start moved, the line before it is cut to end by the next line's start.
    for (rank in 0 until anchors.size - 1) {
        val line = anchors[rank]
        val next = anchors[rank + 1]
        if (proposed[line] == original.lines[line] && proposed[next].start == original.lines[next].start) continue
        val start = proposed[next].start!!
        val previous = proposed[line]
        if (start > previous.start!!) {
            proposed[line] = previous.copy(
                end = previous.end?.coerceAtMost(start),
                words = previous.words.map { it.copy(start = min(it.start, start), end = min(it.end, start)) },
            )
        }
    }
    return original.copy(lines = proposed)
}

/**
 * How far each trusted line's recognized start lies from [candidate]'s start for it;
 * `null` unless [candidate]'s non-blank lines read as [heardText], or where one has no start.
 */
private fun timingProposalErrors(heardText: List<String>, matched: List<IndexedValue<Int>>, aligned: List<LyricLine>, candidate: Lyrics): List<Int>? {
    val words = candidate.lines.filter { it.text.isNotBlank() }
    if (words.size != heardText.size || words.indices.any { normalized(words[it].text) != heardText[it] }) return null
    return matched.map { (audibleIndex, lineIndex) ->
        val measured = aligned[lineIndex].start!!
        val marked = words[audibleIndex].start ?: return null
        measured - marked
    }
}

/** The 80th percentile of the errors' distance from [shift]. */
private fun timingProposalSpread(errors: List<Int>, shift: Int = 0) =
    errors.map { abs(it - shift) }.sorted()[(errors.size * 4 - 1) / 5]
