/*
 * Re-times lyric lines by running an acoustic model over raw float PCM and finding where each
 * line's letters best fit the model's per-frame scores. alignTimedEnglish walks the lines that
 * have usable starts in time order, batches nearby ones, and hands each batch to measureSegment,
 * which clips an audio window for measureVocals. measureVocals reads and normalizes the samples,
 * runs the ONNX session, and passes the frames to vocalOnsets for a constrained best-path search
 * that yields one cue per line. Lines whose batch onset disagrees with their given start are
 * measured again alone, and refineVocalOnset decides whether to keep the result.
 */
package ac.mdiq.podcini.lyrics

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * vocalOnsets uses each character's index here as a column into a frame's scores, so every
 * character letters can produce must appear in this table.
 */
private const val VOCAB = "    |ETAONIHSRDLUMWCFGYPBVK'XJQZ"

/**
 * Uppercases, straightens curly apostrophes, turns every other non-letter into a space and joins
 * words with '|', so "Don’t stop!" becomes "DON'T|STOP"; text with no letters becomes empty.
 */
private fun letters(text: String) = text.uppercase()
    .replace('’', '\'')
    .replace(Regex("[^A-Z' ]"), " ")
    .trim()
    .replace(Regex(" +"), "|")

/**
 * Every line is returned with needsReview set to true, except lines whose onset was confirmed or
 * refined, which are moved with at() and set to false.
 */
suspend fun alignTimedEnglish(model: File, pcm: File, lines: List<LyricLine>): List<LyricLine> {
    val result = lines.map { it.copy(needsReview = true) }.toMutableList()
    // The PCM file holds 64 bytes of float samples per millisecond
    val duration = (pcm.length() / 64).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    // A null start fails the range check, which is what makes the later start!! calls hold.
    val timed = lines.indices.filter { lines[it].start in 0..<duration && lines[it].text.isNotBlank() }
        .sortedBy { lines[it].start }
    OrtEnvironment.getEnvironment().let { env ->
        OrtSession.SessionOptions().use { options ->
            options.setIntraOpNumThreads(2)
            options.setInterOpNumThreads(1)
            // The session is created once and reused for every group and re-measurement.
            env.createSession(model.path, options).use { session ->
                RandomAccessFile(pcm, "r").use { audio ->
                    var position = 0
                    while (position < timed.size) {
                        // Checked once per group so cancellation stops before the next model run.
                        currentCoroutineContext().ensureActive()
                        val first = position
                        val anchor = lines[timed[position]].start!!
                        // Group up to 12 lines that start within 20 seconds of the first one
                        while (position + 1 < timed.size &&
                            lines[timed[position + 1]].start!! - anchor < 20000 &&
                            position + 1 - first < 12) position++
                        val group = timed.subList(first, position + 1)
                        val groupLast = lines[group.last()].start!!
                        // Start of the first timed line after the group, or the audio end; it
                        // limits how far the window may reach.
                        val nextStart = timed.getOrNull(position + 1)?.let { lines[it].start!!.toLong() } ?: duration.toLong()
                        val text = group.map { letters(lines[it].text) }
                        // The whole group is skipped, since position already sits on its last
                        // line.
                        if (text.any(String::isEmpty) || text.sumOf(String::length) > 650) {
                            position++
                            continue
                        }
                        val expected = group.map { lines[it].start!! }
                        // The window opens 2.5 s before the first line and closes 0.5 s after the
                        // next line's start, but no later than 8 s past the group's last start.
                        val grouped = measureSegment(anchor, duration, groupLast, nextStart, group, audio, env, session, text, expected, 2500, 500)
                        group.forEachIndexed { offset, line ->
                            val measured = grouped[offset] ?: return@forEachIndexed
                            // Within 120 ms the given start is kept unless the cue is strong, in
                            // which case the measured time replaces it.
                            if (abs(measured.time - expected[offset]) < 120) {
                                if (measured.strong) result[line] = lines[line].at(measured.time).copy(needsReview = false)
                            } else {
                                // Re-measure the line on its own and keep the onset only if both measurements agree
                                currentCoroutineContext().ensureActive()
                                val start = (expected[offset] - 1500).coerceAtLeast(0)
                                // For an expected 30000 with the next line at 33000, the window is
                                // 28500 to min(42000, 33750) = 33750, further capped at the audio
                                // end.
                                val end = minOf(duration.toLong(), minOf(expected[offset] + 12000L, (timed.getOrNull(first + offset + 1)?.let { lines[it].start!!.toLong() } ?: duration.toLong()) + 750)).toInt()
                                val isolated = measureVocals(audio, env, session, start, end, listOf(text[offset]), listOf(expected[offset]))[0]
                                refineVocalOnset(expected[offset], measured, isolated)?.let { result[line] = lines[line].at(it).copy(needsReview = false) }
                            }
                        }
                        position++
                    }
                }
            }
        }
    }
    return result
}

private fun measureSegment(anchor: Int, duration: Int, groupLast: Int, nextStart: Long, group: List<Int>, audio: RandomAccessFile, env: OrtEnvironment, session: OrtSession, text: List<String>, expected: List<Int>, leadMs: Int, trailMs: Int): List<VocalCue?> {
    val start = (anchor - leadMs).coerceAtLeast(0)
    val end = minOf(duration.toLong(), minOf(groupLast + 8000L, nextStart + trailMs)).toInt()
    // A window under 100 ms, such as an anchor near the audio end, yields no cues.
    return if (end - start < 100) group.map { null } else measureVocals(audio, env, session, start, end, text, expected)
}

private fun measureVocals(audio: RandomAccessFile, env: OrtEnvironment, session: OrtSession, start: Int, end: Int, text: List<String>, expected: List<Int>): List<VocalCue?> {
    // 64 bytes per millisecond is 16 four-byte floats, so end ≤ duration keeps readFully within
    // the file.
    val bytes = ByteArray((end - start) * 64)
    audio.seek(start * 64L)
    audio.readFully(bytes)
    val samples = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer()
    var sum = 0.0
    var sumSquares = 0.0
    repeat(samples.limit()) {
        val value = samples[it].toDouble()
        sum += value
        sumSquares += value * value
    }
    // Normalize the samples to zero mean and unit variance
    val average = sum / samples.limit()
    // Variance is taken as mean of squares minus squared mean, floored so silent audio does not
    // divide by zero.
    val deviation = sqrt((sumSquares / samples.limit() - average * average).coerceAtLeast(1e-10))
    repeat(samples.limit()) { samples.put(it, ((samples[it] - average) / deviation).toFloat()) }
    OnnxTensor.createTensor(env, samples, longArrayOf(1, samples.limit().toLong())).use { input ->
        return session.run(mapOf("input_values" to input)).use { output ->
            val frames = @Suppress("UNCHECKED_CAST") (output[0].value as Array<Array<FloatArray>>)[0]
            vocalOnsets(text, expected, start, frames)
        }
    }
}

/**
 * Passage 10000 and isolated 10080 agree within 120 ms and give 10040; a gap up to 500 ms keeps a
 * strong isolated time only when both lie on the same side of prior, otherwise null.
 */
fun refineVocalOnset(prior: Int, passage: VocalCue, isolated: VocalCue?): Int? {
    if (isolated == null) return null
    return if (abs(passage.time - isolated.time) <= 120) (passage.time + isolated.time) / 2
    else if (abs(passage.time - isolated.time) > 500 || !isolated.strong || passage.time > prior != isolated.time > prior) null
    else isolated.time
}

fun vocalOnsets(text: List<String>, starts: List<Int>, begin: Int, frames: Array<FloatArray>): List<VocalCue?> {
    // Token 0 separates every character, token 4 separates lines
    val tokens = mutableListOf(0)
    // first and last hold each line's first and last character token; for "AB" the tokens are
    // 0,A,0,B,0 with first 1 and last 3.
    val first = IntArray(text.size)
    val last = IntArray(text.size)
    text.forEachIndexed { line, value ->
        if (line > 0) tokens += listOf(4, 0)
        first[line] = tokens.size
        value.forEach { tokens += listOf(VOCAB.indexOf(it), 0) }
        last[line] = tokens.size - 2
    }
    // Per frame and token, how far back the best path came from: 0, 1 or 2 tokens.
    val steps = List(frames.size) { ByteArray(tokens.size) }
    var previous = FloatArray(tokens.size) { Float.NEGATIVE_INFINITY }
    var current = FloatArray(tokens.size)
    previous[0] = 0f
    // Best-path alignment of the tokens over the 20 ms frames
    frames.indices.forEach { frame ->
        val values = frames[frame]
        for (token in tokens.indices) {
            // A path may stay, advance one token, or jump over a blank, but not into a blank nor
            // between two equal tokens, so repeated letters keep their blank.
            var skips = if (token >= 1 && previous[token - 1] > previous[token]) 1 else 0
            if (token >= 2 && tokens[token] != 0 && tokens[token] != tokens[token - 2] &&
                previous[token - 2] > previous[token - skips]) skips = 2
            steps[frame][token] = skips.toByte()
            current[token] = previous[token - skips] + values[tokens[token]]
        }
        // A line may only begin within 1.5 seconds of its expected start
        first.forEach { token -> if (abs(begin + frame * 20 + 10 - starts[first.indexOf(token)]) > 1500) current[token] = Float.NEGATIVE_INFINITY }
        previous = current.also { current = previous }
    }
    // The path may end on the last character or the trailing blank.
    var token = if (previous.last() > previous[tokens.lastIndex - 1]) tokens.lastIndex else tokens.lastIndex - 1
    // An infinite or NaN score means no path met the 1.5 s windows.
    if (!(abs(previous[token]) <= Float.MAX_VALUE)) return text.map { null }
    val times = IntArray(tokens.size)
    val strong = BooleanArray(tokens.size)
    // Walking back, each token keeps the earliest frame the path spent on it; a letter is strong
    // if it held the frame's top score there.
    for (frame in frames.lastIndex downTo 0) {
        times[token] = begin + frame * 20 + 10
        if (tokens[token] > 4 && frames[frame][tokens[token]] >= frames[frame].max()) strong[token] = true
        token -= steps[frame][token].toInt()
    }
    return text.indices.map { line ->
        val peaks = (first[line]..last[line] step 2).filter { tokens[it] > 4 }
        val target = peaks.take(text[line].substringBefore('|').length)
        val supported = peaks.count { strong[it] }
        // With 20 letters a cue needs 3 strong letters and an onset within 900 ms, and is strong
        // with 5 plus one in the first word.
        if (peaks.size < 3 || supported < maxOf(2, (peaks.size + 6) / 7) ||
            abs(times[first[line]] - starts[line]) > 900) null
        else VocalCue(times[first[line]], target.any { strong[it] } && supported >= maxOf(2, (peaks.size + 3) / 4))
    }
}
