/*
 * The full lyrics screen that onLyrics opens, built from the editor's state helpers (resetLyrics,
 * loadLyricsFile, onLookupFound, clearLyricsTiming and edit). It looks the song's lyrics up (online
 * when automatic lookups are allowed), shows the chosen lyrics as editable text and the found
 * candidates to pick from, and saves the text as manual lyrics or as a sidecar file, resets, loads
 * the sidecar file, or starts the timing analysis.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.Episode

import android.net.Uri

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import java.io.File

import kotlinx.coroutines.launch

/** Starts editing [lyrics]: they become the draft and an option of the lookup; the message clears. */
internal fun edit(draft: MutableState<Lyrics?>, lookup: MutableState<Lookup>, baseline: MutableState<Map<String, String>>, message: MutableIntState, lyrics: Lyrics) {
    // Setting the draft replaces what is shown, because `shown` prefers the draft over the
    // lookup's selection, and the text field is then rewritten from it.
    draft.value = lyrics
    // The lyrics are put first and `distinct` keeps the first of equal entries, so a picked
    // candidate moves to the front. For example, options [A, B] with B picked become [B, A, B],
    // then [B, A].
    lookup.value = lookup.value.copy(options = (listOf(lyrics) + lookup.value.options).distinct())
    // A message of 0 means no error line is shown.
    message.intValue = 0
}

@Composable
fun LyricsScreen(item: Episode) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The Song is rebuilt only when the episode id changes. Every state below is keyed on it, so
    // opening another episode starts all of them afresh.
    val song = remember(item.id) { Song(item) }
    val lookup = remember(song) { mutableStateOf(Lookup()) }
    val draft = remember(song) { mutableStateOf<Lyrics?>(null) }
    val sidecarDraft = remember(song) { mutableStateOf<Lyrics?>(null) }
    val message = remember(song) { mutableIntStateOf(0) }
    val force = remember(song) { mutableStateOf(false) }
    val query = remember(song) { mutableStateOf<Recording?>(song.tags) }
    // A counter whose change relaunches the lookup effect below; resetLyrics receives it.
    val request = remember(song) { mutableIntStateOf(0) }
    val saving = remember(song) { mutableStateOf(false) }
    val folder = remember(song) { mutableStateOf<Uri?>(null) }
    // The sidecar files' contents as the lookup found them, keyed by extension. They are passed to
    // each sidecar save and updated after a successful one.
    val baseline = remember(song) { mutableStateOf<Map<String, String>>(emptyMap()) }
    val text = remember(song) { mutableStateOf("") }
    // Each request looks the song up again; progress and the result are published as they come.
    LaunchedEffect(song, request.intValue) {
        // Cancellation is rethrown, so a new request or leaving the screen ends the running
        // lookup; any other failure shows the error message.
        try {
            // The callback publishes partial results while the lookup runs; the final result is
            // published again once it returns.
            val found = LyricsRepository.lookup(song, LyricsRepository.automatic, query.value ?: song.tags, force.value) { onLookupFound(it, lookup) }
            onLookupFound(found, lookup)
            baseline.value = found.files.orEmpty()
            // A blank folder from the lookup becomes null, so the fallback below decides.
            folder.value = found.folder.takeIf(String::isNotBlank)?.let(Uri::parse)
        } catch (e: java.util.concurrent.CancellationException) { throw e
        } catch (e: Exception) { message.intValue = R.string.lyrics_error }
    }
    val shown = draft.value ?: lookup.value.selected
    // Every change of the shown lyrics replaces the typed text, so picking a candidate discards
    // edits not yet saved.
    LaunchedEffect(shown) { text.value = shown?.let { exportLyrics(it.lines) }.orEmpty() }
    /** The edited text as lyrics of this song. */
    fun edited() = Lyrics(shown?.source ?: "manual", song.tags, parseLyrics(text.value))
    // Without a found folder, only an absolute path gives a folder: "/sdcard/Music/a.mp3" gives
    // the Uri of "/sdcard/Music". When this is null, the save-file button is hidden.
    val sidecarFolder = folder.value ?: song.location.takeIf { it.startsWith("/") }?.let { Uri.fromFile(File(it).parentFile) }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(song.tags.title, style = MaterialTheme.typography.titleLarge)
        if (message.intValue != 0) Text(stringResource(message.intValue), color = MaterialTheme.colorScheme.error)
        OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth(), placeholder = { Text(stringResource(R.string.lyrics_none)) })
        FlowRow {
            // The button stays disabled while saving, and `finally` enables it again even when the
            // save throws.
            TextButton({ scope.launch { saving.value = true; try { LyricsRepository.save(song, edited()) } finally { saving.value = false } } }, enabled = !saving.value) {
                Text(stringResource(R.string.lyrics_save))
            }
            if (sidecarFolder != null) TextButton({
                scope.launch {
                    // The current text is parsed again, so lines with times are saved as "lrc" and
                    // plain lines as "txt".
                    val ext = if (edited().timed) "lrc" else "txt"
                    // After a successful save, the baseline holds the text written under its
                    // extension, so the next save compares against it.
                    if (!LyricsRepository.saveSidecar(song, sidecarFolder, ext, text.value, baseline.value, false)) message.intValue = R.string.lyrics_error
                    else baseline.value = baseline.value + (ext to text.value)
                }
            }) { Text(stringResource(R.string.lyrics_save_file)) }
            TextButton({
                scope.launch {
                    saving.value = true
                    // A missing timing row passes an empty timing id. The states a new lookup
                    // reads (force, query, request) are handed over with `saving`, which this
                    // handler set.
                    resetLyrics(song, LyricsRepository.timingRow(song.id)?.timingId.orEmpty(), lookup, draft, sidecarDraft, message, force, query, request, saving)
                }
            }) { Text(stringResource(R.string.lyrics_reset)) }
            // The file is loaded relative to the shown lyrics, or to the edited text when nothing
            // is shown.
            TextButton({ scope.launch { loadLyricsFile(shown ?: edited(), song, folder, draft, lookup, baseline, message) } }) {
                Text(stringResource(R.string.lyrics_load_file))
            }
            TextButton({
                scope.launch {
                    // A stored timing with a non-blank id is cleared before a new analysis of the
                    // edited text starts.
                    LyricsRepository.timingRow(song.id)?.timingId?.takeIf(String::isNotBlank)?.let { clearLyricsTiming(song, it) }
                    LyricsTimingWorker.start(context, song, edited(), LyricsRepository.automatic)
                }
            }) { Text(stringResource(R.string.lyrics_analyze_timing)) }
        }
        Text(stringResource(R.string.lyrics_candidates), style = MaterialTheme.typography.titleMedium)
        // Tapping a candidate makes it the draft through edit.
        lookup.value.options.forEach { option ->
            Text("${option.source}: ${option.track.artist} – ${option.track.title}",
                Modifier.fillMaxWidth().clickable { edit(draft, lookup, baseline, message, option) }.padding(vertical = 8.dp))
        }
    }
}
