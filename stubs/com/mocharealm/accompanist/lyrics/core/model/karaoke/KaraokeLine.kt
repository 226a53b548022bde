/*
 * Stand-in (accompanist lyrics-core, see model/SyncedLyrics.kt): a line timed word by word.
 */
package com.mocharealm.accompanist.lyrics.core.model.karaoke

import com.mocharealm.accompanist.lyrics.core.model.ISyncedLine

/** One timed piece of a karaoke line; its text keeps the spacing that follows it. */
data class KaraokeSyllable(val content: String, val start: Int, val end: Int)

enum class KaraokeAlignment { Start }

sealed class KaraokeLine : ISyncedLine {
    abstract val syllables: List<KaraokeSyllable>

    data class MainKaraokeLine(
        override val syllables: List<KaraokeSyllable>,
        val translation: String?,
        val alignment: KaraokeAlignment,
        override val start: Int,
        override val end: Int,
    ) : KaraokeLine()
}
