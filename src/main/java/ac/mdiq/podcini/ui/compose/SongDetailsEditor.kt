/*
 * Provides an edit button and a dialog for changing one track's title, artist and album tags. The
 * dialog keeps the loaded values and the editable copies per song id. On every recomposition it
 * builds a map holding only the tags whose trimmed text changed, and enables saving when that map
 * is nonempty and the title is not left blank. Save launches a coroutine that hands the map to
 * MediaTagRepository.edit for this single song, then dismisses on success or shows an error on
 * failure. While the write runs, dismissal and the fields are disabled.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.tags.MediaTagRepository
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Only forwards the click to the caller, which decides whether to show SongDetailsEditor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditSongDetailsButton(onClick: () -> Unit) {
    // The same label serves as the tooltip text and the icon's content description, so the visual
    // and spoken names stay the same.
    val label = stringResource(R.string.music_edit_track)
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(label) } },
        state = rememberTooltipState()
    ) {
        IconButton(onClick = onClick) {
            Icon(Icons.Default.Edit, contentDescription = label)
        }
    }
}

/**
 * onDismiss is called by the close button, by back or outside taps when not saving, and after a
 * successful save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SongDetailsEditor(song: Episode, onDismiss: () -> Unit) {
    // Originals are keyed on song.id, so a different song resets both originals and edits, and
    // they survive configuration changes; a null title becomes an empty string.
    val originalTitle = rememberSaveable(song.id) { song.title.orEmpty() }
    val originalArtist = rememberSaveable(song.id) { song.artist }
    val originalAlbum = rememberSaveable(song.id) { song.album }
    // Editable copies start equal to the originals, so edits is empty and saving is off until the
    // user types.
    val titleState = rememberSaveable(song.id) { mutableStateOf(originalTitle) }
    val artistState = rememberSaveable(song.id) { mutableStateOf(originalArtist) }
    val albumState = rememberSaveable(song.id) { mutableStateOf(originalAlbum) }
    // Held with remember rather than rememberSaveable, so saving starts false again when state is
    // restored after recreation.
    var saving by remember(song.id) { mutableStateOf(false) }
    // Saved so the failure message survives recreation until the next save attempt clears it.
    var saveFailed by rememberSaveable(song.id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Edit only fields the user actually changed.
    val edits = buildMap {
        // Comparison is on trimmed text, so original "Song " edited to "Song" yields no TITLE
        // entry; a blank title is still put here and canSave blocks it.
        val title = titleState.value.trim()
        if (title != originalTitle.trim()) put("TITLE", listOf(title))

        val artist = artistState.value.trim()
        // Filtering drops an empty string, so clearing an artist "Foo" sends ARTIST with an empty
        // list rather than a list holding "".
        if (artist != originalArtist.trim()) put("ARTIST", listOf(artist).filter { it.isNotEmpty() })

        val album = albumState.value.trim()
        if (album != originalAlbum.trim()) put("ALBUM", listOf(album).filter { it.isNotEmpty() })
    }
    // Example: original title "A" edited to "  " gives TITLE -> [""], so canSave is false; an
    // originally empty title left untouched adds no TITLE key and does not block saving other
    // tags.
    val canSave = !saving && (titleState.value.isNotBlank() || !edits.containsKey("TITLE")) && edits.isNotEmpty()
    val saveLabel = stringResource(R.string.save)
    // Back and outside taps cannot close the dialog mid-write; dropping the platform width lets
    // the Box below apply its own insets and the 440dp cap.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = !saving, dismissOnClickOutside = !saving, usePlatformDefaultWidth = false)
    ) {
        // Safe-drawing and IME padding keep the card clear of system bars and the on-screen
        // keyboard.
        Box(
            modifier = Modifier.fillMaxWidth().safeDrawingPadding().imePadding().padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Surface(
                modifier = Modifier.widthIn(max = 440.dp).fillMaxWidth(),
                shape = MaterialTheme.shapes.extraLarge,
                color = MaterialTheme.colorScheme.surfaceContainerHigh
            ) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 8.dp, end = 12.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Disabled while saving, like the other dismiss paths, so the dialog stays
                        // open until the write ends.
                        IconButton(onClick = onDismiss, enabled = !saving) { Icon(Icons.Default.Close, contentDescription = null) }
                        Text(text = stringResource(R.string.music_edit_track), modifier = Modifier.weight(1f).semantics { heading() }, style = MaterialTheme.typography.titleLarge)
                        TooltipBox(
                            positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                            tooltip = { PlainTooltip { Text(saveLabel) } },
                            state = rememberTooltipState()
                        ) {
                            // saving is set before launch so the button and fields disable at
                            // once, and saveFailed is cleared so an old error disappears.
                            FilledTonalIconButton(onClick = {
                                saving = true
                                saveFailed = false
                                scope.launch {
                                    try {
                                        // edits is the map captured by this lambda's
                                        // recomposition, matching what the fields showed when Save
                                        // was tapped.
                                        MediaTagRepository.edit(listOf(song.id), edits = edits)
                                        onDismiss()
                                    } catch (e: CancellationException) {
                                        // Rethrown so cancellation of the composition's scope
                                        // propagates and is not reported as a failed save.
                                        throw e
                                    } catch (e: Exception) {
                                        saveFailed = true
                                    } finally {
                                        // Runs on success, failure and cancellation, so the
                                        // controls always re-enable after an attempt.
                                        saving = false
                                    }
                                }
                            }, enabled = canSave) {
                                Icon(Icons.Default.Check, contentDescription = saveLabel)
                            }
                        }
                    }
                    if (saving) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    // weight with fill = false lets the fields shrink and scroll when space is
                    // short, such as with the keyboard open, without stretching when they fit.
                    Column(
                        modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()).padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // The error shows only when the title was changed to blank, matching the
                        // condition canSave uses.
                        val titleError = titleState.value.isBlank() && edits.containsKey("TITLE")
                        OutlinedTextField(value = titleState.value, onValueChange = { titleState.value = it }, modifier = Modifier.fillMaxWidth(), enabled = !saving,
                            label = { Text("Title") },
                            supportingText = if (titleError) { { Text("Title is required") } } else null,
                            isError = titleError,
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Sentences,
                                imeAction = ImeAction.Next
                            ), singleLine = true)
                        OutlinedTextField(value = artistState.value, onValueChange = { artistState.value = it }, modifier = Modifier.fillMaxWidth(), enabled = !saving,
                            label = { Text("Artist") },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                imeAction = ImeAction.Next
                            ), singleLine = true)
                        OutlinedTextField(value = albumState.value, onValueChange = { albumState.value = it }, modifier = Modifier.fillMaxWidth(), enabled = !saving,
                            label = { Text("Album") },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Sentences,
                                imeAction = ImeAction.Done
                            ), singleLine = true)
                        // A polite live region makes accessibility services announce the failure
                        // text when it appears.
                        if (saveFailed) Text(text = stringResource(R.string.music_track_save_failed), modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite }, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}
