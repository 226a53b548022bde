/*
 * Provides the bulk tag-editing dialog for a selection of library items and the selection toolbar
 * that opens it. BulkMetadataDialog reads the current tag values on Dispatchers.IO and lets the
 * user tick the fields to change. It keeps typed edits in saveable state and passes only the
 * ticked fields to applyBulkMetadata, along with callbacks that set its failure and busy flags.
 * LibrarySelectionBar shows the count, a select-all toggle, the edit actions and a
 * SelectionRangeMenu, and moves the edit actions to a second row when space is short.
 * SelectionRangeMenu lists only the actions it is given.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.tags.MediaTagRepository.applyBulkMetadata
import ac.mdiq.podcini.storage.tags.MediaTagRepository.loadBulkMetadata
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edits the tags of the selected files at once. A checkbox picks which fields
 * change; unchecked fields show their current value, or a mixed marker.
 */
@Composable
fun BulkMetadataDialog(ids: List<Long>, onDismiss: () -> Unit) {
    // Maps each tag key to its label resource, and linkedMapOf keeps the insertion order. The same
    // map is passed to loadBulkMetadata. Labels are read with getValue, which throws for a key not
    // listed here, so every key in the display list further down must appear in this map.
    val fields: Map<String, Int> = linkedMapOf(
        "TITLE" to R.string.bulk_title,
        "ARTIST" to R.string.bulk_artist,
        "ALBUM" to R.string.bulk_album,
        "ALBUMARTIST" to R.string.bulk_album_artist,
        "TRACKNUMBER" to R.string.bulk_track,
        "DISCNUMBER" to R.string.bulk_disc
    )
    // The loaded tag values (null while loading), the fields chosen for change
    // and the user's edits.
    var base by remember(ids) { mutableStateOf<Map<String, String>?>(null) }
    // Keyed on ids and saveable, so the ticked fields survive a configuration change but reset
    // when the selection changes. The row toggle assigns enabled + key or enabled - key, which
    // produces a new list each time.
    var enabled by rememberSaveable(ids) { mutableStateOf(listOf<String>()) }
    // The HashMap is replaced on each keystroke instead of mutated, so the state holder sees a new
    // value and recomposes. Edits stay here after a field is unticked, so ticking it again
    // restores what was typed. Only ticked fields are saved.
    var edits by rememberSaveable(ids) { mutableStateOf(HashMap<String, String>()) }
    // Set true on the save click, and only the callback passed to applyBulkMetadata sets it back.
    // While true, dismissal, the close button, the toggles, the fields and the save button are all
    // disabled.
    var applying by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Reloads whenever ids changes. base stays null until the read returns, which keeps the
    // toggles and the save button disabled in the meantime.
    LaunchedEffect(ids) {
        base = withContext(Dispatchers.IO) { loadBulkMetadata(ids, fields) }
    }
    // An edit wins over the loaded value. With no edit and no loaded value (still loading, or a
    // mixed field) the result is the empty string, so the text field starts blank and shows its
    // placeholder.
    val current: (String) -> String = { key -> edits[key] ?: (base?.get(key).orEmpty()) }
    // Only track and disc numbers are checked, and a blank value passes because it clears the tag.
    // Otherwise the value must parse as a positive Int: "3" passes, while "0", "-1" and "abc" fail
    // ("abc" gives null from toIntOrNull, which is read as 0).
    val trackBad: (String, String) -> Boolean = { key, value ->
        key in listOf("TRACKNUMBER", "DISCNUMBER") && value.isNotBlank() && (value.toIntOrNull() ?: 0) <= 0
    }
    // Only ticked fields count, so a bad number left in edits for an unticked field does not block
    // saving.
    val invalid = enabled.any { trackBad(it, current(it)) }
    // Back press, outside taps and onDismissRequest are all ignored while applying, so the
    // dialog's own close paths are blocked mid-save.
    Dialog(
        onDismissRequest = { if (!applying) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !applying,
            dismissOnClickOutside = !applying,
            usePlatformDefaultWidth = false
        )
    ) {
        // usePlatformDefaultWidth is off, so this box fills the window. safeDrawingPadding and
        // imePadding keep the sheet clear of the system bars and the keyboard.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .imePadding()
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            // Capped at 720dp wide on large screens, and fills the width on narrower ones.
            Surface(
                modifier = Modifier
                    .widthIn(max = 720.dp)
                    .fillMaxWidth()
                    .fillMaxHeight(),
                shape = MaterialTheme.shapes.extraLarge,
                color = MaterialTheme.colorScheme.surface
            ) {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 12.dp, end = 8.dp, bottom = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(stringResource(R.string.bulk_edit_metadata), style = MaterialTheme.typography.headlineSmall)
                            Text(
                                text = stringResource(R.string.archive_selected_count, ids.size),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        IconButton(onClick = onDismiss, enabled = !applying) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    }
                    HorizontalDivider()
                    // Only this middle section scrolls and takes the leftover height, so the
                    // header and the save area stay in view.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 24.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            stringResource(R.string.bulk_metadata_hint),
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // One bar covers both the initial load and a save in progress.
                        if (base == null || applying) {
                            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                        }
                        // Sets the display order, which differs from the order of fields. Each
                        // key's label comes from fields.
                        listOf("ARTIST", "ALBUM", "ALBUMARTIST", "TRACKNUMBER", "DISCNUMBER", "TITLE").forEach { key ->
                        val label = stringResource(fields.getValue(key))
                            val on = key in enabled
                            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                                // The whole row acts as the toggle. The Checkbox below has a null
                                // onCheckedChange, so it only shows the state and takes no clicks
                                // itself.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn(min = 56.dp)
                                        .toggleable(
                                            value = on,
                                            enabled = !applying && base != null,
                                            role = Role.Checkbox,
                                            onValueChange = { checked ->
                                                enabled = if (checked) enabled + key else enabled - key
                                            }
                                        ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
                                        Text(label, style = MaterialTheme.typography.titleMedium)
                                        // An unticked field shows its loaded value. An empty
                                        // string shows the empty label, and a key with no value
                                        // shows the mixed marker. base is null while loading, so
                                        // the mixed marker also shows then.
                                        if (!on) {
                                            Text(
                                                text = base?.get(key)?.ifEmpty { stringResource(R.string.bulk_empty) }
                                                    ?: stringResource(R.string.bulk_mixed),
                                                style = MaterialTheme.typography.bodyMedium,
                                                color = MaterialTheme.colorScheme.onSurfaceVariant
                                            )
                                        }
                                    }
                                    Text(
                                        text = stringResource(R.string.bulk_change),
                                        style = MaterialTheme.typography.labelLarge,
                                        color = if (on) MaterialTheme.colorScheme.primary
                                        else MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                    Checkbox(
                                        checked = on,
                                        onCheckedChange = null,
                                        enabled = !applying && base != null
                                    )
                                }
                                // A ticked field gets an editor seeded from current. Its isError
                                // uses the same trackBad rule that sets invalid.
                                if (on) {
                                    val value = current(key)
                                    OutlinedTextField(
                                        value = value,
                                        onValueChange = { edits = HashMap(edits).apply { put(key, it) } },
                                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                        enabled = !applying,
                                        label = { Text(label) },
                                        placeholder = { Text(stringResource(R.string.bulk_mixed_value)) },
                                        supportingText = { Text(stringResource(R.string.bulk_clears)) },
                                        isError = trackBad(key, value),
                                        singleLine = true
                                    )
                                }
                            }
                            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                        }
                        if (invalid) Text(stringResource(R.string.bulk_number_error), color = MaterialTheme.colorScheme.error)
                        if (failed) Text(stringResource(R.string.file_tags_action_failed), color = MaterialTheme.colorScheme.error)
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            stringResource(R.string.bulk_file_hint),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // Sets applying before launching, so the controls lock at once. Each
                        // ticked key's value is trimmed: "  Live " becomes ["Live"] and "   "
                        // becomes an empty list. The button is enabled only after loading, with at
                        // least one field ticked and no invalid number.
                        Button(
                            onClick = {
                                applying = true
                                failed = false
                                // A blank value becomes an empty list.
                                val tagData = LinkedHashMap<String, List<String>>()
                                enabled.forEach { key -> tagData[key] = current(key).trim().let { if (it.isEmpty()) emptyList() else listOf(it) } }
                                scope.launch { applyBulkMetadata(ids, tagData, onDismiss, { failed = it }, { applying = it }) }
                            },
                            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                            enabled = !applying && base != null && enabled.isNotEmpty() && !invalid
                        ) { saveButtonLabel() }
                    }
                }
            }
        }
    }
}

/**
 * Selection toolbar for library lists. The edit actions move onto a second row
 * when the bar is narrow or the font scale is large.
 */
@Composable
fun LibrarySelectionBar(
    count: Int,
    onClose: () -> Unit,
    onAll: () -> Unit,
    onNone: () -> Unit,
    onMetadata: () -> Unit,
    onTags: () -> Unit,
    modifier: Modifier = Modifier,
    allSelected: Boolean = false,
    onAbove: (() -> Unit)? = null,
    onBelow: (() -> Unit)? = null
) {
    // Read outside BoxWithConstraints and combined there with the measured width to pick the
    // layout.
    val fontScale = LocalDensity.current.fontScale

    // Shared by both layouts. Exactly one of the two call sites runs, so each edit action appears
    // once. Both actions are disabled when nothing is selected.
    @Composable
    fun editActions() {
        SelectionIconAction(
            ImageVector.vectorResource(R.drawable.baseline_label_24),
            stringResource(R.string.edit_tags),
            enabled = count > 0,
            onClick = onTags,
        )
        SelectionIconAction(
            Icons.Default.Edit, stringResource(R.string.bulk_edit_metadata),
            enabled = count > 0, onClick = onMetadata
        )
    }

    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    ) {
        // For example, a 340dp-wide bar at font scale 1.0 stacks because 340 < 360. A 400dp bar at
        // scale 1.3 also stacks. A 400dp bar at scale 1.15 keeps everything on one row.
        BoxWithConstraints {
            // Narrow widths or large fonts push the edit actions onto their own row.
            val stacked = maxWidth < 360.dp || fontScale >= 1.3f
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 4.dp)
                        .heightIn(min = 56.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SelectionIconAction(Icons.Default.Close, stringResource(R.string.archive_selection_done), onClick = onClose)
                    Text(
                        stringResource(R.string.archive_selected_count, count),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.titleSmall
                    )
                    // One action serves as a toggle. With everything selected it offers select
                    // none and calls onNone, otherwise it offers select all and calls onAll.
                    SelectionIconAction(
                        Icons.Default.Check,
                        stringResource(if (allSelected) R.string.bulk_select_none else R.string.archive_select_all),
                        onClick = if (allSelected) onNone else onAll
                    )
                    if (!stacked) editActions()
                    // Select none is offered in the menu only when something is selected but not
                    // everything, because the check action already clears a full selection.
                    SelectionRangeMenu(
                        onNone = onNone.takeIf { count > 0 && !allSelected },
                        onAbove = onAbove,
                        onBelow = onBelow
                    )
                }
                // The second row aligns the edit actions to the end, under the first row's
                // actions.
                if (stacked) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) { editActions() }
                }
            }
        }
    }
}

/**
 * Overflow menu for selection actions, where a null action hides its item.
 */
@Composable
fun SelectionRangeMenu(onNone: (() -> Unit)?, onAbove: (() -> Unit)?, onBelow: (() -> Unit)?) {
    // With no actions at all, nothing is drawn, not even the overflow button.
    if (onNone == null && onAbove == null && onBelow == null) return
    var expanded by remember { mutableStateOf(false) }
    Box {
        SelectionIconAction(Icons.Default.MoreVert, stringResource(R.string.bulk_selection_options)) { expanded = true }
        // Items keep the order none, above, below. Clicking one closes the menu before running its
        // action.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            listOf(
                R.string.bulk_select_none to onNone,
                R.string.archive_select_above to onAbove,
                R.string.archive_select_below to onBelow
            ).forEach { (labelRes, action) ->
                if (action != null) DropdownMenuItem(
                    text = { Text(stringResource(labelRes)) },
                    onClick = { expanded = false; action() }
                )
            }
        }
    }
}

/** The label of a save button. */
internal val saveButtonLabel: @Composable () -> Unit = { Text(stringResource(R.string.save)) }

/** An icon button of the selection bar, its label given as description and tooltip. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionIconAction(icon: ImageVector, label: String, enabled: Boolean = true, onClick: () -> Unit) {
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(label) } },
        state = rememberTooltipState()
    ) {
        IconButton(onClick = onClick, enabled = enabled) { Icon(icon, contentDescription = label) }
    }
}
