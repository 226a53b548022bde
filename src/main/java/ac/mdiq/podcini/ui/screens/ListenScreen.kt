/*
 * Builds the listening screen from several streams: the active queue, its episode list, the first
 * theatre's player and that player's current episode, repeat flag and error flag. Queue entries
 * are read as (episode, origin playlist) pairs so the header can name, and link to, the playlist
 * the current episode came from. ListeningPlaybackControls is a stateless pair of toggles.
 * ListenScreen derives their state from the queue and player and sends changes to shuffleQueue and
 * applyRepeatMode. The body shows a loading bar, an empty state, a reorder list or the episode
 * list, and an episode info overlay can cover all of it.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.playlistItemsFlow
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.ListeningRepeatMode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.getDisplayName
import ac.mdiq.podcini.ui.compose.ArchiveEmpty
import ac.mdiq.podcini.ui.compose.ArchiveTopBar
import ac.mdiq.podcini.ui.compose.EpisodeScreen
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn
import ac.mdiq.podcini.ui.compose.episodeForInfo
import ac.mdiq.podcini.ui.compose.PlaylistEditorDialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
fun ListeningPlaybackControls(
    shuffled: Boolean,
    repeatMode: ListeningRepeatMode,
    repeatEnabled: Boolean = true,
    onShuffle: () -> Unit,
    onRepeat: () -> Unit,
) {
    // Current mode, given to accessibility services as the repeat button's state description.
    val repeatState = stringResource(when (repeatMode) {
        ListeningRepeatMode.OFF -> R.string.listening_repeat_off
        ListeningRepeatMode.ALL -> R.string.listening_repeat_all
        ListeningRepeatMode.ONE -> R.string.listening_repeat_one
    })
    // Labels the mode that a tap switches to, so the content description tells what the tap will
    // do; when the next mode is OFF it uses the disable text, not the off-state text.
    val repeatAction = stringResource(when (repeatMode.next()) {
        ListeningRepeatMode.OFF -> R.string.listening_repeat_disable
        ListeningRepeatMode.ALL -> R.string.listening_repeat_all
        ListeningRepeatMode.ONE -> R.string.listening_repeat_one
    })
    val shuffleState = stringResource(if (shuffled) R.string.listening_shuffle_on else R.string.listening_shuffle_off)
    // Shared by both toggles: transparent when unchecked, secondary container colours when
    // checked.
    val colors = IconButtonDefaults.filledTonalIconToggleButtonColors(
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        checkedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
        checkedContentColor = MaterialTheme.colorScheme.onSecondaryContainer
    )
    // The new checked value is ignored; onShuffle decides the outcome, so the button follows the
    // queue state the caller passes back. The 48dp size gives a standard touch target.
    FilledTonalIconToggleButton(checked = shuffled, onCheckedChange = { onShuffle() }, modifier = Modifier.size(48.dp)
        .semantics(mergeDescendants = false) { stateDescription = shuffleState }, colors = colors)  {
            Icon(ImageVector.vectorResource(R.drawable.ic_shuffle_white), contentDescription = stringResource(R.string.shuffle_label))
    }
    // Checked for both ALL and ONE; only the icon below tells ONE apart.
    FilledTonalIconToggleButton(checked = repeatMode != ListeningRepeatMode.OFF, onCheckedChange = { onRepeat() },
        modifier = Modifier.size(48.dp).semantics(mergeDescendants = false) { stateDescription = repeatState },
        enabled = repeatEnabled, colors = colors) {
        Icon(imageVector = ImageVector.vectorResource(if (repeatMode == ListeningRepeatMode.ONE) R.drawable.baseline_repeat_one_24 else R.drawable.outline_repeat_24),
            contentDescription = repeatAction, modifier = Modifier.size(24.dp))
    }
}

@Composable
fun ListenScreen() {
    // The State object is kept as well as the delegated value because applyRepeatMode is given the
    // State itself.
    val queueState = actQueueFlow.collectAsStateWithLifecycle()
    val queue by queueState
    // remember keeps one flow across recompositions; the null initial value lets the body tell
    // loading apart from an empty list.
    val items by remember { playlistItemsFlow(100000L) }.collectAsStateWithLifecycle(initialValue = null)
    // Kept as a State so the undo action can read the player at the moment it runs, not the value
    // captured at composition.
    val playerState = theatres[0].mPlayerFlow.collectAsStateWithLifecycle()
    val player by playerState
    // With no player, a remembered null state stands in, so current is null until a player exists.
    val current by player?.curMediaFlow?.collectAsStateWithLifecycle() ?: remember { androidx.compose.runtime.mutableStateOf<Episode?>(null) }
    val repeatItem by player?.shouldRepeatFlow?.collectAsStateWithLifecycle() ?: remember { androidx.compose.runtime.mutableStateOf(false) }
    // Recomputed on each recomposition from the queue's repeat flag and the player's repeat flag.
    val repeatMode = ListeningRepeatMode.from(queue.repeatQueue, repeatItem)
    // Kept as a State and passed to applyRepeatMode, which can clear it once the change is done;
    // while it is true the repeat button is disabled.
    val changingRepeatState = remember { androidx.compose.runtime.mutableStateOf(false) }
    var changingRepeat by changingRepeatState
    // (episode id, origin playlist id) pairs of the active queue
    val origins by remember {
        // Sorted by position, so when the current episode has no entry the first pair is the
        // queue's first entry.
        realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", 100000L).asFlow()
            .map { change -> change.list.map { entry -> entry.episodeId to entry.originPlaylistId } }
    }.collectAsStateWithLifecycle(initialValue = emptyList())
    // Origin of the current episode, else of the first entry, else -1. Example: origins [(5, 7),
    // (9, 3)] with current id 9 gives 3; with current id 4 gives 7; with no entries gives -1.
    val playlistId = origins.firstOrNull { it.first == current?.id }?.second
        ?: origins.firstOrNull()?.second
        ?: -1L
    // Keyed on playlistId so a new query starts when the origin changes; -1 and the queue's own id
    // give a null flow.
    val sourcePlaylist by remember(playlistId) {
        if (playlistId != -1L && playlistId != 100000L) realm.query<PlayQueue>("id == $0", playlistId).asFlow().map { it.list.firstOrNull() } else flowOf(null)
    }.collectAsStateWithLifecycle(initialValue = null)
    // The collected state can still hold the previous playlist until the new flow emits, so the id
    // check drops a value left from an earlier playlistId.
    val originPlaylist = sourcePlaylist?.takeIf { it.id == playlistId }
    val playbackError by player?.playbackErrorFlow?.collectAsStateWithLifecycle() ?: remember { androidx.compose.runtime.mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var showOverflow by remember { androidx.compose.runtime.mutableStateOf(false) }
    var showSavePlaylist by remember { androidx.compose.runtime.mutableStateOf(false) }
    var isReordering by remember { androidx.compose.runtime.mutableStateOf(false) }
    // EpisodeScreen takes a flow, so the list is mirrored into this flow whenever items changes.
    val details = remember { kotlinx.coroutines.flow.MutableStateFlow(emptyList<Episode>()) }
    LaunchedEffect(items) { details.value = items ?: emptyList() }
    // Back closes the info overlay only while one is open; otherwise back is left to other
    // handlers.
    androidx.activity.compose.BackHandler(enabled = episodeForInfo != null) {
        episodeForInfo = null
    }
    // The editor is seeded with the queue's episodes as they are when it opens.
    if (showSavePlaylist) {
        PlaylistEditorDialog(initialItems = items ?: emptyList(), onDismiss = { showSavePlaylist = false })
    }
        // The Box lets the info overlay at the end draw over the whole scaffold.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Scaffold(
            topBar = {
                ArchiveTopBar(
                    stringResource(R.string.listening_now_playing),
                    actions = {
                        NotificationBell()
                        androidx.compose.material3.IconButton(onClick = { navTo(Settings) }) {
                            Icon(ImageVector.vectorResource(R.drawable.ic_settings), null)
                        }
                        Box {
                            androidx.compose.material3.IconButton(onClick = { showOverflow = true }) {
                                Icon(ImageVector.vectorResource(R.drawable.more_horiz_24px), null)
                            }
                            DropdownMenu(expanded = showOverflow, onDismissRequest = { showOverflow = false }) {
                                // Disabled while items is still loading (null) or empty, as is the
                                // reorder item below.
                                DropdownMenuItem(text = { Text(stringResource(R.string.listening_save_playlist)) }, onClick = {
                                    showOverflow = false
                                    showSavePlaylist = true
                                }, enabled = !items.isNullOrEmpty())
                                // Toggles reorder mode; the Done button below turns it off as
                                // well.
                                DropdownMenuItem(text = { Text(stringResource(R.string.listening_edit_order)) }, onClick = {
                                    showOverflow = false
                                    isReordering = !isReordering
                                }, enabled = !items.isNullOrEmpty())
                                DropdownMenuItem(text = { Text(stringResource(R.string.history_label)) }, onClick = { showOverflow = false; navTo(Facets("History")) })
                                DropdownMenuItem(text = { Text(stringResource(R.string.statistics_label)) }, onClick = { showOverflow = false; navTo(Statistics) })
                            }
                        }
                    }
                )
            },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The header with source name and controls is shown only when the queue has episodes.
            if (items.orEmpty().isNotEmpty()) {
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // With no resolved playlist, the queue's stored origin name is used as plain
                    // text.
                    val displayName = originPlaylist?.let { getDisplayName(it) } ?: queue.originName
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A blank name is replaced by a weighted Spacer, so the controls stay
                        // pushed to the end of the row.
                        if (displayName.isNotBlank()) {
                            // Only a resolved playlist gets the "from" wording, the primary colour
                            // and a click target of at least 48dp that opens it.
                            val text = if (originPlaylist != null) stringResource(R.string.listening_from, displayName)
                            else displayName
                            val opener = originPlaylist?.let { playlist ->
                                Modifier.clickable(
                                    role = Role.Button,
                                    onClickLabel = stringResource(R.string.listening_open_playlist),
                                    onClick = { navTo(Queues(playlist.id)) },
                                ).heightIn(min = 48.dp).wrapContentHeight()
                            }
                            Text(
                                text,
                                modifier = Modifier.weight(1f).then(opener ?: Modifier),
                                color = if (originPlaylist != null) MaterialTheme.colorScheme.primary
                                else MaterialTheme.colorScheme.onSurfaceVariant,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        } else Spacer(Modifier.weight(1f))
                        // Shuffle is shown as on while the queue holds unshuffled entry ids; the
                        // shuffle itself runs on the IO scope.
                        ListeningPlaybackControls(
                            shuffled = queue.unshuffledEntryIds.isNotEmpty(),
                            repeatMode = repeatMode,
                            repeatEnabled = player != null && !changingRepeat,
                            onShuffle = { runOnIOScope { shuffleQueue() } },
                            onRepeat = {
                                val currentPlayer = player ?: return@ListeningPlaybackControls
                                val nextMode = repeatMode.next()
                                changingRepeat = true
                                // The queue's repeat flag is set for ALL and the player's for
                                // ONE, so that from() gives back nextMode.
                                scope.launch { applyRepeatMode(currentPlayer, nextMode, queueState, changingRepeatState) }
                            }
                        )
                    }
                    // Shown when the player reports a playback error; with no player the fallback
                    // state is false.
                    if (playbackError) Text(stringResource(R.string.listening_unavailable), color = MaterialTheme.colorScheme.error)
                }
            }
            // Shown only while the queue can be put back as it was before its last replacement; the
            // restored episode is loaded without starting.
            if (queue.undoAvailable) TextButton({ scope.launch { resumeRestoredEpisode(playerState) } }, modifier = Modifier.padding(horizontal = 12.dp)) {
                Text(stringResource(R.string.listening_undo_reorder))
            }
            // Reorder mode replaces the normal list with OrderingList over the same items and
            // queue.
            if (isReordering) {
                TextButton({ isReordering = false }) { Text(stringResource(R.string.listening_done_reorder)) }
                OrderingList(items = items ?: emptyList(), playlist = queue)
            } else when {
                // null means the first emission has not come yet; an empty list shows the empty
                // state, whose action opens the Library.
                items == null -> LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp))
                items.orEmpty().isEmpty() -> ArchiveEmpty(R.string.listening_empty, R.string.listening_empty_hint,
                    R.string.archive_browse_library, onAction = { selectPrimary(Library) })
                else -> EpisodeLazyColumn(items ?: emptyList(), queue = queue)
            }
        }
    }
        // Drawn last inside the Box so it covers the scaffold; it uses the details flow, so its
        // list follows queue changes.
        episodeForInfo?.let { episode -> EpisodeScreen(episode, details, showCover = true) }
    }
}
