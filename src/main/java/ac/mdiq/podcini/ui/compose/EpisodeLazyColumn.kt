/*
 * The episode list of the archive's screens. Tapping a row opens the episode's details
 * (episodeForInfo); its play button plays the episode through an ActionButton. A list of a playlist
 * other than the listening queue first makes the playlist the listening queue, a caller's
 * buttonAction runs instead where given. With onMove, a row is moved by long-pressing and dragging it.
 * A row's More button opens its EpisodeActionSheet (details, playlists, a downloaded file's removal
 * through DownloadedEpisodeDialog). Swiping a row does onSwipe; in a queue's list it takes the episode
 * out of that queue, keeping it for later (queue 0) when swiped to the right. Without onMove, a long
 * press starts selecting rows (EpisodeSelection): LibrarySelectionBar then edits their tags or, through
 * BulkMetadataDialog, their files' fields.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.database.availableLocalLocation
import ac.mdiq.podcini.storage.database.deleteMedia
import ac.mdiq.podcini.storage.database.removeFromQueue
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.ui.actions.ActionButton
import ac.mdiq.podcini.ui.actions.ButtonTypes
import ac.mdiq.podcini.ui.screens.replaceQueueAction

import android.text.format.DateUtils

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Rows are keyed by episode id, so items must not hold two episodes with the same id. Passing
 * onSwipe = null turns swiping off. Without a queue there is no default onSwipe at all.
 * displayUpArrow is only checked against null.
 */
@Composable
fun EpisodeLazyColumn(
    items: List<Episode>,
    lazyListState: LazyListState = rememberLazyListState(),
    queue: PlayQueue? = null,
    onMove: ((Int, Int) -> Unit)? = null,
    header: (@Composable () -> Unit)? = null,
    displayUpArrow: Any? = null,
    buttonAction: (suspend (Episode, ButtonTypes) -> Unit)? = null,
    sectionContent: (@Composable () -> Unit)? = null,
    onSwipe: ((Episode, Boolean) -> Unit)? = queue?.let { q ->
        { episode, retain -> runOnIOScope { removeFromQueue(q, listOf(episode)); if (retain) addToQueue(listOf(episode)) } }
    },
) {
    // Playing from a playlist makes it the listening queue, starting at the tapped episode; the
    // listening queue (100000) itself plays as it is.
    val action = buttonAction ?: queue?.takeIf { it.id != 100000L }?.let { playlist ->
        val act: suspend (Episode, ButtonTypes) -> Unit = { item, type -> replaceQueueAction(item, type, items, playlist.id, mutableStateOf(playlist)) }
        // The typed val makes the lambda a suspend function of buttonAction's type, so either one
        // can fill action.
        act
    }
    // Scoped to this composition, so selectAll and the scroll to the top stop when the list leaves
    // the screen.
    val scope = rememberCoroutineScope()
    // Each of these three holds the episode its dialog is open for; null means the dialog is
    // closed.
    var sheetFor by remember { mutableStateOf<Episode?>(null) }
    var choosingPlaylistFor by remember { mutableStateOf<Episode?>(null) }
    var removingDownload by remember { mutableStateOf<Episode?>(null) }
    // The selection is kept apart from the selecting flag. Deselecting the last row therefore
    // leaves the bar open with a count of 0.
    val selection = remember { EpisodeSelection() }
    var selecting by remember { mutableStateOf(false) }
    // Both hold a copy of the selected ids made when the button is tapped, so changing the
    // selection later doesn't change a dialog that is already open.
    var editing by remember { mutableStateOf<List<Long>?>(null) }
    var editingTags by remember { mutableStateOf<List<Long>?>(null) }
    // The sheet clears sheetFor before it opens a follow-up dialog, so only one of them is on
    // screen at a time.
    sheetFor?.let { episode ->
        EpisodeActionSheet(episode, onDismiss = { sheetFor = null }, onChoosePlaylist = { sheetFor = null; choosingPlaylistFor = episode },
            playlist = queue, onDetails = { sheetFor = null; episodeForInfo = episode }) { group ->
            if (group == EpisodeActionGroup.Files && episode.availableLocalLocation != null)
                // Offered only in the Files group, and only while the episode has a local copy to
                // remove.
                EpisodeActionRow(stringResource(R.string.downloaded_label), R.drawable.ic_delete, opensChoices = true) { sheetFor = null; removingDownload = episode }
        }
    }
    choosingPlaylistFor?.let { PlaylistEditorDialog(initialItems = listOf(it), onDismiss = { choosingPlaylistFor = null }) }
    // The dialog closes first, then the file is deleted on the IO scope.
    removingDownload?.let { episode ->
        DownloadedEpisodeDialog(episode, onDismiss = { removingDownload = null }, onRemove = { removingDownload = null; runOnIOScope { deleteMedia(episode) } })
    }
    // Each dialog clears its own ids when it finishes, which closes it.
    editing?.let { ids -> BulkMetadataDialog(ids) { editing = null } }
    editingTags?.let { ids -> MediaTagsDialog(ids) { editingTags = null } }
    // A Box, so the up arrow can float over the bottom end of the list.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
        // allSelected needs a non-empty list. For example, 3 items with 3 selected gives true, and
        // an empty list always gives false.
        if (selecting) LibrarySelectionBar(selection.size, onClose = { selecting = false; selection.clear() },
            onAll = { scope.launch { selection.selectRange(items, 0, items.size) } }, onNone = { selection.clear() },
            onMetadata = { editing = selection.ids().toList() }, onTags = { editingTags = selection.ids().toList() },
            modifier = Modifier.fillMaxWidth(), allSelected = items.isNotEmpty() && selection.size == items.size)
        // The header and section items come before the episodes. When both are present, the first
        // episode is at list index 2, and scrolling past the header alone already counts as being
        // away from the top.
        LazyColumn(Modifier.fillMaxSize(), state = lazyListState) {
            header?.let { item(key = "header") { it() } }
            sectionContent?.let { item(key = "section") { it() } }
            // Keying by id keeps each row's drag offset and measured height with its episode when
            // rows move.
            itemsIndexed(items, key = { _, e -> e.id }) { index, episode ->
                EpisodeSwipeRow(enabled = onSwipe != null && !selecting, onSwipe = { retain -> onSwipe?.invoke(episode, retain) }) {
                    // A stale id in the selection shows as unselected once selecting has ended.
                    val selected = selecting && selection.containsId(episode.id)
                    // With onMove, onSelect is null, which leaves the long press to the drag
                    // gesture.
                    EpisodeRow(episode, index, items.size, onMove, selected, onMore = { sheetFor = episode },
                        onSelect = if (onMove != null) null else { {
                            // The first long press starts selecting and clears whatever an earlier
                            // selection left behind.
                            if (!selecting) { selecting = true; selection.clear() }
                            // Tapping a row that is already selected removes it; any other row is
                            // added.
                            if (selection.containsId(episode.id)) selection.deselect(episode.id) else selection.add(episode, items, index)
                        } }, selecting = selecting) { type ->
                        ActionButton(episode, type).apply { beforePlayback = action?.let { a -> { a(episode, type) } } }.onClick()
                    }
                }
                // A divider follows every row, including the last one.
                HorizontalDivider()
            }
        }
        }
        // The arrow back to the top shows once the list is scrolled away from it.
        if (displayUpArrow != null && lazyListState.firstVisibleItemIndex > 0) {
            // Jumps to the first item without animating.
            SmallFloatingActionButton(onClick = { scope.launch { lazyListState.scrollToItem(0) } },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = null)
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun EpisodeRow(episode: Episode, index: Int, count: Int, onMove: ((Int, Int) -> Unit)?, selected: Boolean, onMore: () -> Unit,
                       onSelect: (() -> Unit)?, selecting: Boolean, play: (ButtonTypes) -> Unit) {
    // While a row is dragged it follows the pointer; on release it moves by as many rows as it was
    // dragged over.
    var offset by remember { mutableFloatStateOf(0f) }
    // Starts at 1 and is kept at least 1, so offset / height never divides by zero before the row
    // is measured.
    var height by remember { mutableIntStateOf(1) }
    // Keyed on index and count, the detector restarts when the row's position or the list's size
    // changes, so onDragEnd works with the current values. For example, with index 2, height 100
    // and offset 240, 2.4 rounds to 2 and the target is 4; with count 4 it is capped at 3. An
    // offset of -130 gives target 1.
    val drag = if (onMove == null) Modifier else Modifier.pointerInput(index, count) {
        // Dragging starts only after a long press, so plain scrolling still moves the list.
        // Consuming each change stops the list from scrolling while a row is dragged.
        detectDragGesturesAfterLongPress(
            onDrag = { change, amount -> change.consume(); offset += amount.y },
            onDragEnd = {
                val target = (index + (offset / height).roundToInt()).coerceIn(0, count - 1)
                offset = 0f
                if (target != index) onMove(index, target)
            },
            onDragCancel = { offset = 0f },
        )
    }
    // The raised zIndex draws the dragged row over its neighbours. The translation moves only the
    // drawing, not the layout. A tap toggles the row while selecting and opens its details
    // otherwise.
    Row(Modifier.fillMaxWidth().onSizeChanged { height = it.height.coerceAtLeast(1) }
        .zIndex(if (offset != 0f) 1f else 0f).graphicsLayer { translationY = offset }
        .then(drag).combinedClickable(onLongClick = onSelect) { if (selecting) onSelect?.invoke() else episodeForInfo = episode }
        .semantics { this.selected = selected }
        .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
        .padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the text all the width the two buttons leave.
        Column(Modifier.weight(1f)) {
            Text(episode.title ?: stringResource(R.string.archive_no_title), maxLines = 2, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge)
            // The feed's title is used before parentTitle.
            val source = episode.feed?.title ?: episode.parentTitle
            // Duration is in milliseconds. For example, 3725000 ms becomes 3725 s, shown as
            // "1:02:05". A duration of 0 or less shows no time.
            val duration = if (episode.duration > 0) DateUtils.formatElapsedTime(episode.duration / 1000L) else null
            // A blank source is dropped. This gives "Source · 1:02:05", just "1:02:05", or an
            // empty line, which is not shown.
            val line = listOfNotNull(source?.takeIf { it.isNotBlank() }, duration).joinToString(" · ")
            if (line.isNotEmpty()) Text(line, maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Plays the local copy when there is one; otherwise it streams.
        IconButton(onClick = { play(if (episode.availableLocalLocation != null) ButtonTypes.PLAY else ButtonTypes.STREAM) }) {
            Icon(Icons.Default.PlayArrow, contentDescription = stringResource(R.string.archive_play))
        }
        // Opens this episode's action sheet through sheetFor.
        IconButton(onClick = onMore) { Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.archive_more)) }
    }
}
