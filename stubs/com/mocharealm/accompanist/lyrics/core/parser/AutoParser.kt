/*
 * Stand-in for the format-detecting parser of com.mocharealm.accompanist:lyrics-core, which no
 * registry serves: only canParse and parse, for the formats the app hands it. These are LRC (line
 * stamps, optionally with <mm:ss.xx> word stamps, as in enhanced LRC), KRC text ([start,duration]
 * lines with <offset,duration,0> words), Lyricify Syllable (word(start,duration) runs) and TTML
 * (<p> lines with optional <span> words). Plain text is none of these: canParse is false for it.
 */
package com.mocharealm.accompanist.lyrics.core.parser

import com.mocharealm.accompanist.lyrics.core.model.ISyncedLine
import com.mocharealm.accompanist.lyrics.core.model.SyncedLyrics
import com.mocharealm.accompanist.lyrics.core.model.karaoke.KaraokeAlignment
import com.mocharealm.accompanist.lyrics.core.model.karaoke.KaraokeLine
import com.mocharealm.accompanist.lyrics.core.model.karaoke.KaraokeSyllable
import com.mocharealm.accompanist.lyrics.core.model.synced.SyncedLine
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node

class AutoParser {
    private val lrcLine = Regex("""^\s*((?:\[\d+:\d{1,2}(?:[.:]\d{1,3})?])+)(.*)$""")
    private val lrcStamp = Regex("""\[(\d+):(\d{1,2})(?:[.:](\d{1,3}))?]""")
    private val wordStamp = Regex("""<(\d+):(\d{1,2})(?:[.:](\d{1,3}))?>""")
    private val krcLine = Regex("""^\s*\[(\d+),(\d+)](.*)$""")
    private val krcWord = Regex("""<(\d+),(\d+),\d+>([^<]*)""")
    private val syllableWord = Regex("""([^()]*)\((\d+),(\d+)\)""")
    private val syllableLine = Regex("""^\s*(?:\[\d+])?(?:[^()]*\(\d+,\d+\))+\s*$""")

    private fun isTtml(text: String) = text.trimStart().let { it.startsWith("<?xml") || it.startsWith("<tt") } && "<p" in text
    private fun lines(text: String) = text.lines().filter { it.isNotBlank() }

    fun canParse(text: String): Boolean = isTtml(text) || lines(text).any {
        lrcLine.matches(it) || krcLine.matches(it) || syllableLine.matches(it)
    }

    fun parse(text: String): SyncedLyrics {
        val parsed = when {
            isTtml(text) -> ttml(text)
            lines(text).any { lrcLine.matches(it) } -> lrc(text)
            lines(text).any { krcLine.matches(it) } -> krc(text)
            else -> syllables(text)
        }
        return SyncedLyrics(parsed.sortedBy { it.start })
    }

    private fun millis(m: String, s: String, f: String) = (m.toLong() * 60_000 + s.toLong() * 1_000 + f.padEnd(3, '0').toLong()).toInt()

    private fun karaoke(words: List<KaraokeSyllable>, start: Int, end: Int): ISyncedLine =
        KaraokeLine.MainKaraokeLine(words, null, KaraokeAlignment.Start, start, end)

    /** LRC: every line stamp gives the line once; an untimed next line end is the next line's start. */
    private fun lrc(text: String): List<ISyncedLine> {
        val stamped = lines(text).mapNotNull { lrcLine.matchEntire(it) }.flatMap { m ->
            lrcStamp.findAll(m.groupValues[1]).map { it.groupValues }.map { millis(it[1], it[2], it[3]) to m.groupValues[2] }
        }.sortedBy { it.first }
        return stamped.mapIndexed { i, (start, body) ->
            val next = stamped.drop(i + 1).firstOrNull { it.first > start }?.first ?: Int.MAX_VALUE
            val stamps = wordStamp.findAll(body).toList()
            if (stamps.isEmpty()) return@mapIndexed SyncedLine(body.trim(), null, start, next)
            // Text before the first word stamp starts with the line; each piece ends at the next stamp.
            val pieces = mutableListOf(start to body.substring(0, stamps.first().range.first))
            stamps.forEachIndexed { n, s ->
                val until = stamps.getOrNull(n + 1)?.range?.first ?: body.length
                pieces += millis(s.groupValues[1], s.groupValues[2], s.groupValues[3]) to body.substring(s.range.last + 1, until)
            }
            val words = pieces.mapIndexedNotNull { n, (at, piece) ->
                if (piece.isEmpty()) null
                else KaraokeSyllable(piece, at, pieces.getOrNull(n + 1)?.first ?: next.takeIf { it < Int.MAX_VALUE } ?: at)
            }
            val trailing = pieces.last().takeIf { it.second.isEmpty() }?.first
            karaoke(words, start, trailing ?: words.lastOrNull()?.end ?: next)
        }
    }

    /** KRC text: word offsets count from the line start. */
    private fun krc(text: String): List<ISyncedLine> = lines(text).mapNotNull { krcLine.matchEntire(it) }.map { m ->
        val start = m.groupValues[1].toInt()
        val end = start + m.groupValues[2].toInt()
        val words = krcWord.findAll(m.groupValues[3]).map {
            val at = start + it.groupValues[1].toInt()
            KaraokeSyllable(it.groupValues[3], at, at + it.groupValues[2].toInt())
        }.filter { it.content.isNotEmpty() }.toList()
        if (words.isEmpty()) SyncedLine(m.groupValues[3], null, start, end) else karaoke(words, start, end)
    }

    /** Lyricify Syllable: each word is followed by its absolute (start,duration). */
    private fun syllables(text: String): List<ISyncedLine> = lines(text).filter { syllableLine.matches(it) }.map { line ->
        val words = syllableWord.findAll(line.trim().replaceFirst(Regex("""^\[\d+]"""), "")).map {
            val at = it.groupValues[2].toInt()
            KaraokeSyllable(it.groupValues[1], at, at + it.groupValues[3].toInt())
        }.toList()
        karaoke(words, words.first().start, words.maxOf { it.end })
    }

    /** TTML: <p begin end> lines; timed <span>s inside one become its words. */
    private fun ttml(text: String): List<ISyncedLine> {
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true; isExpandEntityReferences = false }
        val document = factory.newDocumentBuilder().parse(ByteArrayInputStream(text.encodeToByteArray()))
        val paragraphs = document.getElementsByTagNameNS("*", "p")
        return (0 until paragraphs.length).mapNotNull { index ->
            val p = paragraphs.item(index) as Element
            val start = clock(p.getAttribute("begin")) ?: return@mapNotNull null
            val end = clock(p.getAttribute("end")) ?: Int.MAX_VALUE
            val words = mutableListOf<KaraokeSyllable>()
            val children = p.childNodes
            for (n in 0 until children.length) {
                val child = children.item(n)
                val at = (child as? Element)?.let { clock(it.getAttribute("begin")) }
                if (child is Element && at != null) words += KaraokeSyllable(child.textContent, at, clock(child.getAttribute("end")) ?: at)
                else if (child.nodeType == Node.TEXT_NODE && words.isNotEmpty())
                    words[words.lastIndex] = words.last().let { it.copy(content = it.content + child.textContent) }
            }
            if (words.isEmpty()) SyncedLine(p.textContent.trim(), null, start, end) else karaoke(words, start, end)
        }
    }

    /** TTML times: clock values (h:mm:ss.fff, mm:ss.fff) or offsets (12.5s, 300ms). */
    private fun clock(value: String): Int? {
        val v = value.trim()
        if (v.isEmpty()) return null
        if (v.endsWith("ms")) return v.dropLast(2).toDoubleOrNull()?.toInt()
        if (v.endsWith("s")) return v.dropLast(1).toDoubleOrNull()?.let { (it * 1000).toInt() }
        val parts = v.split(':').map { it.toDoubleOrNull() ?: return null }
        return (parts.fold(0.0) { total, part -> total * 60 + part } * 1000).toInt()
    }
}
