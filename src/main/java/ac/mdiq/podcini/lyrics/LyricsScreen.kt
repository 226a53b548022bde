/*
 * The full lyrics screen that onLyrics opens, built from the editor's state helpers (resetLyrics,
 * loadLyricsFile, onLookupFound, clearLyricsTiming and edit).
 */
package ac.mdiq.podcini.lyrics

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Starts editing [lyrics]: they become the draft and an option of the lookup; the message clears. */
internal fun edit(draft: MutableState<Lyrics?>, lookup: MutableState<Lookup>, baseline: MutableState<Map<String, String>>, message: MutableIntState, lyrics: Lyrics) {
    draft.value = lyrics
    lookup.value = lookup.value.copy(options = (listOf(lyrics) + lookup.value.options).distinct())
    message.intValue = 0
}
