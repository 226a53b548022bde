/*
 * Parses LRC text with an [ar:] tag, word stamps and an offset, and parses a Lyricsfile in YAML.
 * It checks the lines' text, start times and words, the export back to LRC, and the language
 * guessed from a line.
 */
package ac.mdiq.podcini.lyrics

import org.junit.Assert.assertEquals
import org.junit.Test

/** Lyrics texts parse into timed lines with words and export back; a Lyricsfile parses. */
class LyricsFormatsTest {
    @Test
    fun lrcWithTagAndWordStampsParsesAndExportsBack() {
        val lrc = """
            [ar:The Example Band]
            [00:01.000]<00:01.000>Hello <00:01.500>world<00:02.000>
            [00:03.000]<00:03.000>Second <00:03.400>line<00:04.000>
        """.trimIndent()
        val lines = parseLyrics(lrc)
        assertEquals(listOf("Hello world", "Second line"), lines.map { it.text })
        assertEquals(listOf(1000, 3000), lines.map { it.start })
        // Each word runs from its stamp to the next one: Hello from 1000 to 1500 ms, and world
        // from 1500 to the closing 2000.
        assertEquals(listOf(LyricWord("Hello ", 1000, 1500), LyricWord("world", 1500, 2000)), lines[0].words)
        // The export equals the input without its first line, the [ar:] tag.
        assertEquals(lrc.lines().drop(1).joinToString("\n"), exportLyrics(lines))
    }

    @Test
    fun lrcOffsetShiftsTheLinesAndPlainTextStaysUntimed() {
        // The offset of 100 is subtracted: 1000 − 100 = 900 and 3000 − 100 = 2900.
        assertEquals(listOf(900, 2900), parseLyrics("[offset:100]\n[00:01.00]One\n[00:03.00]Two").map { it.start })
        // The leading byte-order mark and the blank line are dropped, and untimed lines come out
        // as plain LyricLine values.
        assertEquals(listOf(LyricLine("One"), LyricLine("Two")), parseLyrics("\uFEFFOne\n\nTwo"))
    }

    @Test
    fun lyricsfileYamlParses() {
        val yaml = """
            lines:
              - text: "Hello, world!"
                start_ms: 1000
                end_ms: 2000
                words:
                  - {text: Hello, start_ms: 1000, end_ms: 1400}
                  - {text: world, start_ms: 1500}
              - text: Second
                start_ms: 3000
        """.trimIndent()
        val lines = parseLyricsfile(yaml)
        assertEquals(listOf("Hello, world!", "Second"), lines.map { it.text })
        // Word texts take the punctuation and spaces of the line text. world has no end_ms, so it
        // ends at the line's 2000.
        assertEquals(listOf(LyricWord("Hello, ", 1000, 1400), LyricWord("world!", 1500, 2000)), lines[0].words)
        assertEquals(3000, lines[1].start)
    }

    @Test
    fun recognitionLanguageTellsEnglishFromFrench() {
        assertEquals("en", recognitionLanguage(listOf(LyricLine("Here comes the morning light and you are with me"))))
        assertEquals("fr", recognitionLanguage(listOf(LyricLine("Le fleuve est calme et je pense à toi dans la nuit"))))
    }
}
