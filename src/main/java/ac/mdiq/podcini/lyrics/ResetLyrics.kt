/*
 * Returns the lyrics panel to a fresh state after wiping persisted data, and always clears the
 * saving flag, even on failure or cancellation.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.R
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException

// Clear the song's stored lyrics and timing work, then reset the panel state;
// bumping `request` signals a new lookup.
internal suspend fun resetLyrics(song: Song, workId: String, lookup: MutableState<Lookup>, draft: MutableState<Lyrics?>, sidecarDraft: MutableState<Lyrics?>, message: MutableIntState, force: MutableState<Boolean>, query: MutableState<Recording?>, request: MutableIntState, saving: MutableState<Boolean>) {
    // If the repository reset throws, none of the state below is changed.
    try {
        LyricsRepository.reset(song)
        // Timing work is cleared only for a non-blank workId.
        if (workId.isNotBlank()) LyricsTimingWorker.clear(song.id, workId)
        lookup.value = Lookup(); draft.value = null; sidecarDraft.value = null; message.intValue = 0; force.value = false
        // The next query starts again from the song's own tags.
        query.value = song.tags
        request.intValue++
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) { message.intValue = R.string.lyrics_error
    } finally { saving.value = false }
}
