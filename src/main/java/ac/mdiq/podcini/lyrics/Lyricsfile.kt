/*
 * Parses a size-limited YAML document into lyric lines, each with optional word timings.
 * parseLyricsfile reads the top-level "lines" list and hands each map to parseLine, which finds
 * each word in the line text in order, and millis turns timestamp fields into non-negative Int
 * values. A line without text is skipped; an unusable word drops that line's word timings but
 * keeps the line.
 */
package ac.mdiq.podcini.lyrics

import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor

/**
 * Lyricsfile, a simple YAML transport for word-synchronized lyrics.
 */

fun parseLyricsfile(input: String): List<LyricLine> {
    require(input.length <= 1024 * 1024)
    // SafeConstructor never instantiates arbitrary types; alias and nesting caps bound the parse.
    val options = LoaderOptions().apply {
        maxAliasesForCollections = 0
        nestingDepthLimit = 12
        codePointLimit = 1024 * 1024
    }
    val root = Yaml(SafeConstructor(options)).load<Map<*, *>>(input)
    // A missing or non-list "lines" entry yields no lines, and rows that are not maps are dropped.
    val rows = root["lines"] as? List<*> ?: return emptyList()
    return rows.mapNotNull { (it as? Map<*, *>)?.let(::parseLine) }
}

private fun parseLine(map: Map<*, *>): LyricLine? {
    val text = map["text"] as? String ?: return null
    val start = millis(map["start_ms"])
    val end = millis(map["end_ms"])
    val rawWords = (map["words"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
    val words = mutableListOf<LyricWord>()
    var cursor = 0
    for ((index, word) in rawWords.withIndex()) {
        val wordText = word["text"] as? String ?: return@parseLine LyricLine(text, start, end, emptyList())
        // Searching from cursor keeps words in order: for "Hello, world!" with words Hello and
        // world, Hello is found at 0 and world at 7.
        val at = text.indexOf(wordText, cursor)
        val wordStart = millis(word["start_ms"]) ?: return@parseLine LyricLine(text, start, end, emptyList())
        if (at < 0) return@parseLine LyricLine(text, start, end, emptyList())
        // Text between two words is added to the previous word, so Hello becomes "Hello, ".
        if (at > cursor && words.isNotEmpty()) {
            val last = words.last()
            words[words.lastIndex] = last.copy(text = last.text + text.substring(cursor, at))
        }
        // The end time falls back to the next word's start, then the line end, then the word's own
        // start.
        val wordEnd = millis(word["end_ms"]) ?: millis(rawWords.getOrNull(index + 1)?.get("start_ms"))
            ?: end ?: wordStart
        val emittedText = if (index == 0) text.substring(0, at) + wordText else wordText
        words.add(LyricWord(emittedText, wordStart, wordEnd.coerceAtLeast(wordStart)))
        cursor = at + wordText.length
    }
    // The last word takes the trailing text, so world becomes "world!" and the word texts join
    // back into the whole line.
    if (words.size == rawWords.size && words.isNotEmpty()) {
        val last = words.last()
        words[words.lastIndex] = last.copy(text = last.text + text.substring(cursor))
    } else {
        words.clear()
    }
    return LyricLine(text, start, end, words)
}

private fun millis(value: Any?): Int? {
    val number = value as? Number ?: return null
    val long = number.toLong()
    return if (long in 0..Int.MAX_VALUE) long.toInt() else null
}
