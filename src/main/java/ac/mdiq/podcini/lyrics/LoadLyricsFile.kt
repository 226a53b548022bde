/*
 * Restores lyrics from files beside the song into the editing draft. The files are snapshotted as
 * a map keyed by extension, and the entry for the saved format is parsed and passed to edit. The
 * whole map then becomes the baseline.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.R
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Read the lyric files on the IO dispatcher, load the one matching the saved lyrics' format as an edit
// and record the files as the new baseline.
internal suspend fun loadLyricsFile(saved: Lyrics, song: Song, folder: MutableState<Uri?>, draft: MutableState<Lyrics?>, lookup: MutableState<Lookup>, baseline: MutableState<Map<String, String>>, message: MutableIntState) {
    try {
        val files = withContext(Dispatchers.IO) { LyricFiles(song.location, folder.value).snapshot() }
        val ext = if (saved.timed) "lrc" else "txt"
        // A missing file throws here, so the shared catch below reports lyrics_error.
        val external = files[ext] ?: throw IOException()
        edit(draft, lookup, baseline, message, Lyrics("file.$ext", song.tags, parseLyrics(external)))
        // The baseline changes only after edit has succeeded.
        baseline.value = files
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) { message.intValue = R.string.lyrics_error }
}
