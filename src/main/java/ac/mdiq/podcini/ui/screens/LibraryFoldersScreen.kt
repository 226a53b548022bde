/*
 * Renders a browser for connected media folders in one of three modes. A destination section of
 * "folderManage" shows the management list. A folderId that matches no folder shows the top-level
 * folder list. Otherwise it drills into one folder, with breadcrumbs, search, subfolders and its
 * episodes. Folders, locations, prefs, move jobs and scan progress are collected from flows. Every
 * mutating action runs through operation, which shares the busy and error states that disable
 * buttons and show failures. The episode list on screen is also pushed into the caller's details
 * flow.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.LibraryCatalogue
import ac.mdiq.podcini.storage.database.appPrefsFlow
import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.library.LibraryFolders
import ac.mdiq.podcini.storage.library.LibraryMoves
import ac.mdiq.podcini.storage.library.LibraryScanProgress
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.utils.AddLocalFolder
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn
import ac.mdiq.podcini.ui.compose.LibraryDestinationActions
import ac.mdiq.podcini.ui.compose.ReferenceKey
import ac.mdiq.podcini.ui.compose.collectRealmStateWithLifecycle

import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks the mode from destination, not from the data: managing wins first, then a missing root
 * falls back to the folder list. Dialog states are read before the layout so the dialogs draw over
 * whichever mode is active.
 */
@Composable
fun LibraryFoldersScreen(destination: LibraryDestination, catalogue: LibraryCatalogue, visit: (LibraryDestination) -> Unit, details: MutableStateFlow<List<Episode>>) {
    val folders by remember { LibraryFolders.folders() }.collectAsStateWithLifecycle(emptyList())
    // Keyed on folderId so changing folders swaps the query; a blank folderId yields an empty list
    // without querying LibraryFolders.
    val locations by remember(destination.folderId) { if (destination.folderId.isBlank()) flowOf(emptyList()) else LibraryFolders.locations(destination.folderId) }.collectAsStateWithLifecycle(emptyList())
    // The non-null assertion means appPrefsFlow must be set before this screen is composed, or
    // composition throws.
    val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
    val moves by remember { LibraryMoves.jobs() }.collectAsStateWithLifecycle(emptyList())
    val moveActivity by LibraryMoves.activity.collectAsStateWithLifecycle()
    val scanProgress by LibraryFolders.progress.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // busy and error are plain remember, so they reset when the activity is recreated; reconnect
    // and offerMove below are saveable and survive that.
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Saveable because it must outlive the trip to the system picker, whose result arrives in the
    // callback below and is handled with this value.
    val reconnect = rememberSaveable { mutableStateOf<String?>(null) }
    val remove = remember { mutableStateOf<LibraryFolder?>(null) }
    val offerMove = rememberSaveable { mutableStateOf(false) }
    // Keyed on the folder and document, so moving to another folder starts with an empty search.
    val search = rememberSaveable(destination.folderId, destination.documentId) { mutableStateOf("") }
    val managing = destination.section == "folderManage"

    // A null uri, as when the picker is cancelled, does nothing; otherwise the picked folder is
    // connected in the background.
    val picker = rememberLauncherForActivityResult(AddLocalFolder()) { uri ->
        if (uri != null) operation(scope, busy, error) { connectPickedFolder(uri, reconnect) }
    }
    // Each button clears offerMove before starting work so the dialog closes at once instead of
    // waiting for the operation.
    if (offerMove.value) AlertDialog(onDismissRequest = { offerMove.value = false }, title = { offerMoveTitle() }, text = { offerMoveText() }, confirmButton = { TextButton(onClick = { offerMove.value = false; operation(scope, busy, error) { confirmOfferMove() } }) { offerMoveConfirmLabel() } }, dismissButton = { TextButton(onClick = { offerMove.value = false }) { offerMoveDismissLabel() } })
    // The folder is captured from remove before it is cleared, so removeFolder still gets it after
    // the dialog is gone.
    remove.value?.let { folder -> AlertDialog(onDismissRequest = { remove.value = null }, title = { removeTitle() }, text = { Text(stringResource(R.string.folders_remove_hint, folder.name)) }, confirmButton = { TextButton(onClick = { remove.value = null; operation(scope, busy, error) { removeFolder(folder) } }) { removeConfirmLabel() } }, dismissButton = { TextButton(onClick = { remove.value = null }) { removeCancelLabel() } }) }

    // Null when folderId is blank or names no connected folder, which selects the top-level list
    // below.
    val root = folders.find { it.id == destination.folderId }
    // A blank documentId means the folder's own top level, whose entries carry the folder id as
    // parentId. For example, folderId "f1" with no documentId gives parent "f1".
    val parent = destination.documentId.ifBlank { root?.id.orEmpty() }
    // Only directories directly under parent are kept. contains("") is true, so an empty search
    // keeps every child, and sorting by lowercase name ignores case.
    val children = remember(locations, parent, search.value) { locations.filter { it.directory && it.parentId == parent && it.name.contains(search.value, ignoreCase = true) }.sortedBy { it.name.lowercase() } }
    // Maps episode id to its file location, and only files directly under parent are included.
    // Search is not applied here; it is passed to filterEpisodes with these rows.
    val files = remember(locations, parent) { locations.filter { !it.directory && it.parentId == parent }.associateBy { it.episodeId } }
    // Walks up from the current folder to the root; the seen set stops on cyclic parent links
    val ancestors = remember(locations, parent) { buildList { var id = parent; val seen = mutableSetOf<String>(); while (seen.add(id)) { val folder = locations.firstOrNull { it.documentId == id && it.directory } ?: break; add(0, folder); id = folder.parentId } } }
    // The query covers the ids in files and is rebuilt when files or search change; mapping runs
    // on Dispatchers.Default, off the main thread.
    val episodes by remember(files, search.value) { realm.query(Episode::class, "id IN $0", files.keys.toList()).asFlow().map { rows -> filterEpisodes(rows, files, search.value) }.flowOn(Dispatchers.Default) }.collectRealmStateWithLifecycle(emptyList())
    val identity = ReferenceKey(episodes)
    // Runs again only when the ReferenceKey of episodes changes, publishing the shown list to
    // details.
    LaunchedEffect(identity) { details.value = episodes }

    Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
        if (busy.value) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        error.value?.let { message -> Text(stringResource(R.string.folders_action_failed, message), modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
        if (managing) {
            LazyColumn {
                item { FolderScanStatus(scanProgress, detailed = true) }
                // Clickable only when idle and a custom folder is in use; the null id passed to
                // setDefault comes only from this row.
                item { ListItem(headlineContent = { defaultFolderLabel() }, supportingContent = { Text(stringResource(if (!prefs.useCustomMediaFolder) R.string.folders_default else R.string.folders_use_default)) }, modifier = Modifier.clickable(!busy.value && prefs.useCustomMediaFolder) { setDefault(offerMove, scope, busy, error, null) }) }
                items(folders, key = { it.id }) { folder -> managedFolderItem(folder, prefs, visit, scope, offerMove, reconnect, picker, busy, error, remove) }
                item { HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp)); TextButton(onClick = { offerMove.value = true }, enabled = !busy.value) { setDefaultLabel() } }
                if (moves.isNotEmpty()) item {
                    // Any state other than "done" counts as pending. For example, 5 jobs with 2
                    // pending show 3 of 5.
                    val pending = moves.count { it.state != "done" }
                    Text(stringResource(R.string.folders_move_progress, moves.size - pending, moves.size), modifier = Modifier.padding(16.dp))
                    if (pending > 0) {
                        // Every activity value except "idle" counts as processing, which disables
                        // Resume and enables Cancel.
                        val processing = moveActivity != "idle"
                        // The order sets priority: live activity first, then any paused pending
                        // job, then any pending job with an error, else ready.
                        val status = when {
                            moveActivity == "stopping" -> R.string.folders_move_stopping
                            moveActivity == "running" -> R.string.folders_move_running
                            moveActivity == "queued" -> R.string.folders_move_queued
                            moves.any { it.state != "done" && it.paused } -> R.string.folders_move_paused
                            moves.any { it.state != "done" && it.error.isNotBlank() } -> R.string.folders_move_failed
                            else -> R.string.folders_move_ready
                        }
                        Text(stringResource(status), modifier = Modifier.padding(horizontal = 16.dp))
                        // Shows the first job with an error, whether or not that job is still
                        // pending.
                        moves.firstOrNull { it.error.isNotBlank() }?.let { move -> Text(stringResource(R.string.folders_action_failed, move.error), modifier = Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error) }
                        FlowRow {
                            // Called directly rather than through operation, so it neither sets
                            // busy nor clears error.
                            TextButton(onClick = { LibraryMoves.resume() }, enabled = !busy.value && !processing) { resumeLabel() }
                            // Available only while moves are processing and not already stopping,
                            // so repeated taps cannot queue a second stop.
                            TextButton(onClick = { operation(scope, busy, error) { stopMoves() } }, enabled = !busy.value && processing && moveActivity != "stopping") { cancelLabel() }
                            TextButton(onClick = { operation(scope, busy, error) { clearFinishedMoves() } }, enabled = !busy.value && moveActivity != "stopping") { clearLabel() }
                        }
                    }
                }
                if (folders.isEmpty()) item { noFoldersHint() }
            }
        } else if (root == null) {
            // Top-level list, reached when no folder is selected or the folderId is unknown.
            LazyColumn {
                item { FolderScanStatus(scanProgress) }
                items(folders, key = { it.id }) { folder -> folderItem(folder, visit) }
                if (folders.isEmpty()) item { emptyFoldersHint() }
            }
        } else {
            FolderScanStatus(scanProgress)
            LazyRow(contentPadding = PaddingValues(horizontal = 8.dp)) {
                // Breadcrumb order: home, then the root folder, then ancestors from top to
                // current.
                item { TextButton(onClick = { visit(LibraryDestination(section = "folders")) }) { homeLabel() } }
                item { TextButton(onClick = { visit(LibraryDestination(section = "folders", name = root.name, folderId = root.id)) }) { Text(root.name) } }
                items(ancestors, key = { it.key }) { ancestor -> ancestorButton(ancestor, visit, destination) }
            }
            TextField(value = search.value, onValueChange = { search.value = it }, singleLine = true, placeholder = { searchPlaceholder() }, leadingIcon = { searchLeadingIcon() }, shape = MaterialTheme.shapes.extraLarge, colors = TextFieldDefaults.colors(focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh, unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh, focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent), modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
            // Shown for every status except "ready", worded by folderStatus.
            if (root.status != "ready") Text(folderStatus(root.status), modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Playback is refused with an error message if the root is "unavailable" or the tapped
            // file is not marked available. Otherwise the queue is replaced by the available
            // episodes only, starting at the tapped item and labelled with the root's name.
            EpisodeLazyColumn(episodes, lazyListState = rememberLazyListState(), displayUpArrow = destination to search.value, buttonAction = { item, _ -> if (root.status == "unavailable" || files[item.id]?.available != true) error.value = PodciniApp.appContext.getString(R.string.folders_unavailable) else replaceListeningQueue(capturePlaybackSnapshot(episodes.filter { files[it.id]?.available == true }), item.id, root.name) }, sectionContent = {
                children.forEach { folder ->
                    FolderRow(folder.name, if (folder.available) null else stringResource(R.string.folders_unavailable), destination.copy(name = folder.name, documentId = folder.documentId)) { visit(destination.copy(name = folder.name, documentId = folder.documentId)) }
                }
                if (files.values.any { !it.available }) Text(stringResource(R.string.folders_missing_items), modifier = Modifier.padding(16.dp))
                if (episodes.isEmpty() && children.isEmpty()) Text(stringResource(R.string.folders_no_media), modifier = Modifier.padding(16.dp))
            })
        }
    }
}

/**
 * Row for one folder in manage mode. Every action is disabled while busy, so only one operation is
 * started from the UI at a time.
 */
@Composable
private fun managedFolderItem(folder: LibraryFolder, prefs: AppPrefs, visit: (LibraryDestination) -> Unit, scope: CoroutineScope, offerMove: MutableState<Boolean>,
    reconnect: MutableState<String?>, picker: ActivityResultLauncher<Uri?>, busy: MutableState<Boolean>, error: MutableState<String?>, remove: MutableState<LibraryFolder?>) {
    ListItem(headlineContent = { Text(folder.name) }, supportingContent = { Text(folderStatus(folder.status)) }, modifier = Modifier.clickable(!busy.value) { visit(LibraryDestination(section = "folders", name = folder.name, folderId = folder.id)) },
        leadingContent = { folderRowIcon() },
        trailingContent = {
            FlowRow {
                // The chip appears only when a custom folder is active and it is this folder;
                // every other folder offers a set-default button.
                if (prefs.useCustomMediaFolder && prefs.customMediaFolder == folder.id) {
                    stateChip(label = stringResource(R.string.folders_default)) { defaultFolderCheckIcon() }
                } else {
                    TextButton(onClick = { setDefault(offerMove, scope, busy, error, folder.id) }, enabled = !busy.value) { setDefaultLabel() }
                }
                // The folder id is stored before launching the picker so the result callback can
                // tell this reconnect apart from other picks.
                TextButton(onClick = { reconnect.value = folder.id; picker.launch(null) }, enabled = !busy.value) { reconnectLabel() }
                TextButton(onClick = { remove.value = folder }, enabled = !busy.value) { removeLabel() }
            }
        })
}

/**
 * Plain folder row used in the top-level list, with no busy check.
 */
@Composable
private fun folderItem(folder: LibraryFolder, visit: (LibraryDestination) -> Unit) {
    ListItem(headlineContent = { Text(folder.name) }, supportingContent = { Text(folderStatus(folder.status)) }, leadingContent = { folderRowIcon() }, modifier = Modifier.clickable { visit(LibraryDestination(section = "folders", name = folder.name, folderId = folder.id)) })
}

/**
 * Keeps the current destination and replaces only its name and documentId, so the folderId and
 * section stay the same.
 */
@Composable
private fun ancestorButton(ancestor: LibraryLocation, visit: (LibraryDestination) -> Unit, destination: LibraryDestination) {
    TextButton(onClick = { visit(destination.copy(name = ancestor.name, documentId = ancestor.documentId)) }) { Text(ancestor.name) }
}

/**
 * The subtitle is omitted when null, which FolderRow's caller uses for available folders.
 */
@Composable
private fun FolderRow(name: String, subtitle: String?, destination: LibraryDestination, onClick: () -> Unit) {
    LibraryDestinationActions(destination, name, onClick) { actionModifier ->
        ListItem(headlineContent = { Text(name) }, supportingContent = subtitle?.let { text -> { Text(text) } }, leadingContent = { subfolderRowIcon() }, trailingContent = { chevronIcon() }, modifier = actionModifier)
    }
}

/**
 * "pending" reuses the scanning text, and any unrecognised status, including "unavailable", falls
 * through to the unavailable text.
 */
@Composable
private fun folderStatus(status: String) = stringResource(when (status) {
    "scanning" -> R.string.folders_scanning
    "partial" -> R.string.folders_partial
    "pending" -> R.string.folders_scanning
    "ready" -> R.string.folders_ready
    else -> R.string.folders_unavailable
})

/**
 * Nothing is drawn while the phase is "idle". The compact form also hides a finished scan unless
 * it left issues or was interrupted; the detailed form shows any non-idle phase.
 */
@Composable
fun FolderScanStatus(progress: LibraryScanProgress, detailed: Boolean = false) {
    if (progress.phase == "idle") return
    if (!detailed && !progress.active && progress.issues == 0 && progress.phase != "interrupted") return
    val discovering = progress.phase == "discovering"
    val label = when (progress.phase) {
        "interrupted" -> R.string.folders_scan_interrupted
        "discovering" -> R.string.folders_scan_discovering
        "indexing" -> R.string.folders_scan_indexing
        else -> if (progress.issues > 0) R.string.folders_scan_partial else R.string.folders_scan_complete
    }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A polite live region makes screen readers announce changes to the phase label.
        Text(stringResource(label), style = MaterialTheme.typography.titleSmall, modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite })
        // Shown in the detailed form only: it reports completed roots against total roots.
        if (detailed) Text(stringResource(R.string.folders_scan_connections, progress.rootsDone, progress.rootsTotal), style = MaterialTheme.typography.bodySmall)
        // While discovering, totals are still growing, so the bar is indeterminate.
        if (discovering) {
            if (detailed) Text(stringResource(R.string.folders_scan_found, progress.foldersTotal, progress.mediaTotal), style = MaterialTheme.typography.bodySmall)
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        } else {
            if (detailed) Text(stringResource(R.string.folders_scan_counts, progress.foldersDone, progress.foldersTotal, progress.mediaDone, progress.mediaTotal), style = MaterialTheme.typography.bodySmall)
            else if (progress.active) Text(stringResource(R.string.folders_scan_notification_progress, progress.mediaDone, progress.mediaTotal), style = MaterialTheme.typography.bodySmall)
            if (progress.active) {
                // The mediaTotal check avoids dividing by zero. For example, 30 of 120 media fills
                // the bar to 0.25.
                if (progress.mediaTotal > 0) LinearProgressIndicator(progress = { progress.mediaDone.toFloat() / progress.mediaTotal }, modifier = Modifier.fillMaxWidth())
                else LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
        if (detailed && progress.current.isNotBlank()) Text(progress.current, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
        // Shown in both forms whenever issues are above zero, using the plural form for the count.
        if (progress.issues > 0) Text(pluralStringResource(R.plurals.folders_scan_issues, progress.issues, progress.issues), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
        if (progress.phase == "interrupted") Text(stringResource(R.string.folders_scan_retry), style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Sets busy and clears error, then runs action on Dispatchers.IO. Cancellation is rethrown so the
 * coroutine stops normally. Any other exception stores its message, or its own text when the
 * message is null. busy is reset in finally on every path.
 */
private fun operation(scope: CoroutineScope, busy: MutableState<Boolean>, error: MutableState<String?>, action: suspend () -> Unit) {
    scope.launch {
        busy.value = true
        error.value = null
        try { withContext(Dispatchers.IO) { action() } } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) { error.value = e.message ?: e.toString() } finally { busy.value = false }
    }
}

/**
 * The default is set on IO, then hideOfferMove runs on Main because it touches Compose state. A
 * null id comes from the default-folder row.
 */
private fun setDefault(offerMove: MutableState<Boolean>, scope: CoroutineScope, busy: MutableState<Boolean>, error: MutableState<String?>, id: String?) {
    operation(scope, busy, error) { LibraryFolders.setDefault(id); withContext(Dispatchers.Main) { hideOfferMove(offerMove) } }
}
