/*
 * Shows one playlist. PlaylistScreen reads the playlist record and its episode list from Realm
 * flows, picks a loading, ordering, empty or episode-list body, and hosts the edit, delete and
 * episode-details overlays. OrderingList replaces that body for manual playlists while ordering is
 * on. It reads the saved queue entries itself, keeps a local preview order during a drag and sends
 * one movePlaylistEntry call per drop or arrow tap on the IO scope. playLibraryItem is also used
 * by the Play all button to start the first episode through an ActionButton. UI flags such as
 * ordering, menu and deleting are plain remembered state in PlaylistScreen, and the database is
 * changed only from background scopes.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.availableLocalLocation
import ac.mdiq.podcini.storage.database.movePlaylistEntry
import ac.mdiq.podcini.storage.database.playlistItemsFlow
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.displayName
import ac.mdiq.podcini.ui.actions.ActionButton
import ac.mdiq.podcini.ui.actions.ButtonTypes
import ac.mdiq.podcini.ui.compose.ArchiveEmpty
import ac.mdiq.podcini.ui.compose.ArchiveTopBar
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn
import ac.mdiq.podcini.ui.compose.EpisodeScreen
import ac.mdiq.podcini.ui.compose.PlaylistEditorDialog
import ac.mdiq.podcini.ui.compose.ReferenceKey
import ac.mdiq.podcini.ui.compose.collectRealmStateWithLifecycle
import ac.mdiq.podcini.ui.compose.episodeForInfo
import ac.mdiq.podcini.ui.compose.playlistRuleSummary
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddToQueue
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Reorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * An individual playlist with its episodes, a reorder mode for manual
 * playlists and an overflow menu to edit or delete it.
 *
 * The ids 100000 and -1 show the listen screen and the unified library
 * instead.
 */
@Composable
fun PlaylistScreen(id: Long) {
    // Both special ids return before any Realm query is built, so none of the state below exists
    // for them.
    if (id == 100000L) {
        ListenScreen()
        return
    }
    if (id == -1L) {
        UnifiedLibraryScreen()
        return
    }
    // Emits null until the query delivers, and also when no playlist has this id. Every use below
    // therefore guards with a null check or a safe call.
    val playlist by remember(id) {
        realm.query(PlayQueue::class, "id == $0", id).asFlow().map { it.list.firstOrNull() }
        }.collectAsStateWithLifecycle(null)
    // A null value means the first load has not arrived and drives the progress bar. An empty list
    // means a loaded playlist with no episodes.
    val loadedItems by remember(id) {
        playlistItemsFlow(id)
    }.collectRealmStateWithLifecycle(null)
    val items = loadedItems ?: emptyList()
    val scope = rememberCoroutineScope()
    val snackbar = remember(id) { SnackbarHostState() }
    // Keyed on id, so switching playlists resets the pending Add all state.
    var adding by remember(id) { mutableStateOf(false) }
    val addedMessage = stringResource(R.string.playlist_queue_added)
    var menu by remember { mutableStateOf(false) }
    var edit by remember { mutableStateOf(false) }
    var ordering by remember { mutableStateOf(false) }
    var deleting by remember { mutableStateOf(false) }
    // The episode details screen reads the list from a StateFlow, updated off
    // the main thread.
    val details = remember { MutableStateFlow<List<Episode>>(emptyList()) }
    // The effect restarts whenever this key changes, copying the newest list into details on
    // Dispatchers.Default.
    val key = ReferenceKey(items)
    LaunchedEffect(key) {
        withContext(Dispatchers.Default) { details.value = items }
    }
    // Leaves ordering mode on Back. When the details overlay is also open, the handler registered
    // after this one is asked first, so the overlay closes before ordering ends.
    BackHandler(ordering) { ordering = false }
    // Back closes the episode details overlay first.
    BackHandler(episodeForInfo != null) { episodeForInfo = null }
    // Both the overflow menu and the empty smart-playlist action set edit, and both are reachable
    // only once the playlist has loaded.
    if (edit && playlist != null) {
        PlaylistEditorDialog(
            playlist = playlist!!,
            onDismiss = { edit = false },
        )
    }
    if (deleting) {
        // Deletion is started on the IO scope, and the screen navigates back right away without
        // waiting for the delete to finish.
        AlertDialog(
            onDismissRequest = { deleting = false },
            confirmButton = {
                TextButton(onClick = {
                    runOnIOScope { deletePlaylistQueue(id) }
                    deleting = false
                    navBack()
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { deleting = false }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.delete)) },
            text = { Text(stringResource(R.string.playlist_delete_confirm)) },
        )
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                ArchiveTopBar(playlist?.displayName ?: stringResource(R.string.library_playlists), true) {
                    // The reorder control shows only for a loaded manual playlist with at least
                    // two episodes. It also stays while ordering is on, so Done remains reachable
                    // even if the list shrinks to one.
                    if (playlist != null && playlist?.smart != true && (ordering || items.size > 1)) {
                        if (ordering) TextButton(onClick = { ordering = false }) { Text(stringResource(R.string.done)) }
                        else IconButton(onClick = { ordering = true }) { Icon(Icons.Default.Reorder, stringResource(R.string.playlist_edit_order)) }
                    }
                    Box {
                        IconButton(onClick = { menu = true }, enabled = playlist != null) {
                            Icon(Icons.Filled.MoreVert, contentDescription = null)
                        }
                        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.playlist_edit)) },
                                onClick = { menu = false; edit = true },
                            )
                            // Id 0 never offers Delete; every other playlist does.
                            if (id != 0L) {
                                HorizontalDivider()
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.delete)) },
                                    onClick = { menu = false; deleting = true },
                                )
                            }
                        }
                    }
                }
            },
            snackbarHost = { SnackbarHost(snackbar) },
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
        ) { padding ->
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Branch order matters. Loading wins over everything, ordering mode is shown even
                // for an empty list, and only then are the empty and filled states told apart.
                when {
                    loadedItems == null -> LinearProgressIndicator(Modifier.fillMaxWidth())
                    ordering -> {
                        // OrderingList loads its own entry order from Realm and uses items only
                        // for titles.
                        playlist?.let { OrderingList(items, it) }
                    }
                    // For a smart playlist, an empty result means its rules match nothing, so the
                    // action reopens the editor. For a manual one, it sends the user to the
                    // library to add episodes.
                    items.isEmpty() -> {
                        when {
                            playlist?.smart == true -> {
                                ArchiveEmpty(
                                    title = R.string.playlist_no_rule_matches,
                                    subtitle = R.string.playlist_change_rules_hint,
                                    actionLabel = R.string.playlist_edit,
                                    onAction = { edit = true },
                                )
                            }
                            else -> {
                                ArchiveEmpty(
                                    title = R.string.playlist_empty,
                                    subtitle = R.string.playlist_add_items_hint,
                                    actionLabel = R.string.archive_browse_library,
                                    onAction = { selectPrimary(Library) },
                                )
                            }
                        }
                    }
                    else -> {
                        // Normal list view. Its onMove callback moves the entry with movePlaylistEntry
                        // on the IO scope.
                        EpisodeLazyColumn(
                            items = items,
                            queue = playlist,
                            onMove = { from, to -> runOnIOScope { movePlaylistEntry(id, items[from].id, items[to].id) } },
                            header = {
                                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    // Count label: for 3 episodes it picks the plural form for 3
                                    // and formats the number 3 into it.
                                    Text(
                                        text = pluralStringResource(R.plurals.browse_media_count, items.size, items.size),
                                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                                        style = MaterialTheme.typography.labelLarge,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                    FlowRow(
                                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    ) {
                                        // Only the first episode is started. replaceQueueFromFirst
                                        // receives the whole list, that first episode, the id and
                                        // the playlist, and runs as the before hook of
                                        // playLibraryItem. Nothing happens for an empty list,
                                        // though this branch is reached only with items.
                                        Button(onClick = {
                                            items.firstOrNull()?.let { first ->
                                                playLibraryItem(first) { replaceQueueFromFirst(items, first, id, mutableStateOf(playlist)) }
                                            }
                                        }) {
                                            Icon(Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
                                            Spacer(Modifier.width(8.dp))
                                            Text(stringResource(R.string.play_all), maxLines = 1, overflow = TextOverflow.Ellipsis)
                                        }
                                        // adding disables the button from the tap until
                                        // addItemsToQueue returns, so repeated taps cannot start
                                        // overlapping runs.
                                        TextButton(
                                            onClick = {
                                                adding = true
                                                scope.launch {
                                                    addItemsToQueue(snackbar, addedMessage, items, mutableStateOf(true))
                                                    adding = false
                                                }
                                            },
                                            enabled = !adding,
                                        ) {
                                            Icon(Icons.Default.AddToQueue, contentDescription = null, modifier = Modifier.size(18.dp))
                                            Spacer(Modifier.width(8.dp))
                                            Text(stringResource(R.string.add_all), maxLines = 1, overflow = TextOverflow.Ellipsis)
                                        }
                                    }
                                    // Smart playlists also show a summary of their rules under the
                                    // buttons.
                                    if (playlist?.smart == true) {
                                        Text(
                                            text = playlistRuleSummary(playlist!!),
                                            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                                            style = MaterialTheme.typography.bodyMedium,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
        // Drawn after the Scaffold inside the same Box, so the details screen overlays the whole
        // playlist. It is given the details flow rather than items, together with isQueue = true.
        episodeForInfo?.let { ep -> EpisodeScreen(ep, details, isQueue = true) }
    }
}

/** Play one library item through an [ActionButton]: PLAY when a local copy
 * exists, STREAM otherwise. [before] runs before playback starts. */
fun playLibraryItem(item: Episode, before: (suspend () -> Unit)? = null) {
    // A non-null local location selects PLAY and a null one selects STREAM. The hook is set on the
    // button before onClick, so it is in place when the click is handled.
    ActionButton(
        item,
        type = if (item.availableLocalLocation != null) ButtonTypes.PLAY else ButtonTypes.STREAM,
    ).apply { beforePlayback = before }.onClick()
}

/** Moves the entry of episode [id] to the saved slot of episode [target] in [playlist] on the IO scope; nothing when both are the same. */
internal fun orderingListMove(playlist: PlayQueue, id: Long, target: Long) {
    if (target != id) runOnIOScope { movePlaylistEntry(playlist.id, id, target) }
}

/** Reorder a manual playlist by dragging one row at a time by its handle.
 *  The new order is previewed locally and committed when the drag ends. */
@Composable
fun OrderingList(items: List<Episode>, playlist: PlayQueue) {
    // Pairs of episode id and entry id in saved position order, empty until the query first emits.
    // This, not items, decides which rows exist and in what order.
    val entries by remember(playlist.id) {
        realm.query(QueueEntry::class, "queueId == $0 SORT(position ASC)", playlist.id).asFlow()
            .map { change -> change.list.map { it.episodeId to it.id } }
    }.collectAsStateWithLifecycle(emptyList())
    // Titles come from items, so an entry whose episode is not in items shows an empty title.
    val titlesByEpisode = remember(ReferenceKey(items)) { items.associate { it.id to it.title.orEmpty() } }
    val lazyState = rememberLazyListState()
    // Root-coordinate bounds of each drag handle, filled by the handle icons below and read by the
    // gesture to find which row was grabbed.
    val handleBounds = remember { mutableMapOf<Long, Rect>() }
    var listBounds by remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Holds the episode id being dragged. Each change of it starts or cancels the auto-scroll
    // effect.
    var dragging by remember { mutableStateOf<Long?>(null) }
    var selectedEntry by remember { mutableStateOf<Long?>(null) }
    // Pointer y in the LazyColumn's own coordinates, the same space as the layout offsets the
    // effect compares against.
    var pointerY by remember { mutableFloatStateOf(0f) }
    // Non-null only during a drag, when it is the order drawn instead of admittedIds.
    var previewIds by remember { mutableStateOf<List<Long>?>(null) }
    // Episode ids in saved order; the gesture reads the newest list when a
    // drag starts.
    val admittedIds = remember(entries) { entries.map { it.first } }
    // The gesture's pointerInput is keyed only on playlist.id, so it reads this updated state
    // instead of a captured admittedIds.
    val currentAdmittedIds by rememberUpdatedState(admittedIds)
    // Saved index per episode id: [A, B, C] maps A to 0, B to 1 and C to 2. It drives the arrow
    // buttons.
    val positions = remember(admittedIds) { admittedIds.withIndex().associate { (index, id) -> id to index } }
    val entryByEpisode = remember(entries) { entries.toMap() }
    val moveUpLabel = stringResource(R.string.playlist_move_up)
    val moveDownLabel = stringResource(R.string.playlist_move_down)
    // While a row is dragged, scroll near the edges and move the row to the
    // visible item closest to the pointer.
    LaunchedEffect(dragging) {
        // When dragging turns null the effect is cancelled, which ends the loop below.
        val active = dragging ?: return@LaunchedEffect
        while (true) {
            // Waiting for a frame on every pass, including after each continue, keeps the loop at
            // one step per frame.
            withFrameNanos {}
            val layout = lazyState.layoutInfo
            // Within 48 px of either viewport edge, the list scrolls 14 px per frame toward that
            // edge.
            if (pointerY < layout.viewportStartOffset + 48f) lazyState.scrollBy(-14f)
            if (pointerY > layout.viewportEndOffset - 48f) lazyState.scrollBy(14f)
            // Picks the visible row whose centre is nearest the pointer. For example, rows at
            // offsets 0 and 100 with size 100 have centres 50 and 150, so a pointer at 120 selects
            // the second row.
            val target = layout.visibleItemsInfo
                .minByOrNull { abs(it.offset + it.size / 2f - pointerY) }
                ?.key as? Long ?: continue
            val current = previewIds ?: continue
            // Nothing changes while the pointer is over the dragged row itself, or when either id
            // is missing from the preview.
            if (target == active || target !in current || active !in current) continue
            val working = current.toMutableList()
            // The target index is read before removal, so the dragged row lands after the target
            // when moving down and before it when moving up. From [A, B, C, D], dragging B onto D
            // gives [A, C, D, B], and dragging D onto B gives [A, D, B, C].
            val index = working.indexOf(target)
            working.remove(active)
            working.add(index, active)
            previewIds = working
        }
    }

    // Moves the entry for episode id to the saved slot of episode target on the IO scope. It does
    // nothing when both are the same.
    fun move(id: Long, target: Long) = orderingListMove(playlist, id, target)

    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .onGloballyPositioned { listBounds = it }
            .pointerInput(playlist.id) {
                // A drag starts only on a row's handle; the drop is committed
                // as a single move.
                awaitEachGesture {
                    // Watching the Initial pass with requireUnconsumed false lets the gesture see
                    // the press before the rows' clickable and the list's scrolling do.
                    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    // Without list coordinates no handle can be hit-tested, so the press is left
                    // alone.
                    val bounds = listBounds ?: return@awaitEachGesture
                    val rootPosition = bounds.localToRoot(down.position)
                    val startIds = currentAdmittedIds
                    // Only a press inside a recorded handle starts a drag. Any other press returns
                    // without consuming, so row taps and list scrolling still work.
                    val episodeId = startIds.firstOrNull { id -> handleBounds[id]?.contains(rootPosition) == true } ?: return@awaitEachGesture
                    // Consuming the down and each later change keeps the list from scrolling and
                    // the row from being clicked during the drag.
                    down.consume()
                    selectedEntry = null
                    pointerY = down.position.y
                    // The preview starts from the saved order captured at press time.
                    previewIds = startIds
                    dragging = episodeId
                    while (true) {
                        // Follows only the pointer that started the drag. The drag ends when that
                        // pointer lifts or disappears.
                        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id } ?: break
                        if (!change.pressed) break
                        change.consume()
                        pointerY = change.position.y
                    }
                    // previewIds is read before being cleared, because clearing it switches the
                    // rows back to the saved order.
                    val committed = previewIds
                    dragging = null
                    previewIds = null
                    // The commit maps the dragged row's final preview index to the episode that
                    // held that index in the start order. In the [A, C, D, B] example, B ends at
                    // index 3 and startIds[3] is D, so move(B, D) is sent. An unchanged index
                    // targets the row itself, and move does nothing.
                    val index = committed?.indexOf(episodeId) ?: -1
                    startIds.getOrNull(index)?.let { target -> move(episodeId, target) }
                }
            },
        state = lazyState,
    ) {
        // The preview order replaces the saved one while dragging. Keys are episode ids, the same
        // keys the auto-scroll effect casts to Long.
        val displayIds = previewIds ?: admittedIds
        items(displayIds, key = { it }) { episodeId ->
            if (entryByEpisode[episodeId] == null) return@items
            // position is -1 when the episode is missing from positions, which disables both arrow
            // buttons.
            val position = positions[episodeId] ?: -1
            // The dragged row is raised above its neighbours, and taps on every row are disabled
            // while any drag is in progress.
            val active = dragging == episodeId
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (active) Modifier.zIndex(1f) else Modifier)
                    .semantics(properties = OrderingListSemantics(admittedIds, position, moveUpLabel, episodeId, playlist, moveDownLabel))
                    .clickable(enabled = dragging == null) {
                        // A tap toggles the arrow buttons for this row. Only one row can be
                        // selected at a time.
                        selectedEntry = if (selectedEntry == episodeId) null else episodeId
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // On each layout, the handle records its root bounds under the episode id, which
                // is how the gesture finds the grabbed row.
                Icon(
                    Icons.Default.DragHandle,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .onGloballyPositioned { coordinates -> handleBounds[episodeId] = coordinates.boundsInRoot() },
                )
                Text(
                    text = titlesByEpisode[episodeId].orEmpty(),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (selectedEntry == episodeId) {
                    // Moves the episode onto the saved slot of its upper neighbour: position 2
                    // targets admittedIds[1].
                    IconButton(
                        onClick = {
                            selectedEntry = null
                            admittedIds.getOrNull(position - 1)?.let { move(episodeId, it) }
                        },
                        enabled = position > 0,
                    ) { Icon(Icons.Default.ArrowUpward, contentDescription = stringResource(R.string.playlist_move_up)) }
                    // Enabled from index 0 up to the second-to-last row. For 4 rows that is
                    // positions 0 through 2, so the last row cannot move down.
                    IconButton(
                        onClick = {
                            selectedEntry = null
                            admittedIds.getOrNull(position + 1)?.let { move(episodeId, it) }
                        },
                        enabled = position in 0 until admittedIds.lastIndex,
                    ) { Icon(Icons.Default.ArrowDownward, contentDescription = stringResource(R.string.playlist_move_down)) }
                }
            }
        }
    }
}
