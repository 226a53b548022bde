package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.database.queuesFlow
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.removeFromQueue
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.library.mediaParentFolder
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.displayName
import ac.mdiq.podcini.storage.specs.Rating

import android.net.Uri

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows a bottom sheet of actions for one episode, split into Listen and Library tabs. Rows read
 * live database state, so labels and toggles reflect the latest queue membership and rating. Each
 * queue or rating action starts its write on the IO scope and dismisses the sheet at once, without
 * waiting for the write to finish. The caller adds extra rows through groupActions, which is
 * called with the group being drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EpisodeActionSheet(episode: Episode,
                       onDismiss: () -> Unit,
                       onChoosePlaylist: () -> Unit,
                       playlist: PlayQueue? = null,
                       queueEntryId: Long? = null,
                       onDetails: (() -> Unit)? = null,
                       groupActions: @Composable ColumnScope.(EpisodeActionGroup) -> Unit) {
    // The selected tab survives configuration changes and resets to Listen whenever a different
    // episode id is shown.
    var group by rememberSaveable(episode.id) { mutableStateOf(EpisodeActionGroup.Listen) }
    var editingTags by remember(episode.id) { mutableStateOf(false) }
    // The tag editor is composed next to the sheet rather than inside it, and closing it only
    // clears the flag.
    if (editingTags) MediaTagsDialog(listOf(episode.id)) { editingTags = false }
    // This is a live single-object query keyed on the id, seeded with the passed episode. It can
    // emit null if the object disappears, which is why later reads fall back to the parameter.
    val liveEpisode by remember(episode.id) {
        realm.query(Episode::class, "id == $0", episode.id).first().asFlow().map { it.obj }
    }.collectAsStateWithLifecycle(episode)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentEpisode = liveEpisode ?: episode
    // A missing file URL becomes an empty string so it can serve as a stable produceState key.
    val fileUrl = currentEpisode.fileUrl ?: ""
    // When the episode id or file URL changes, the value is cleared to null before the lookup
    // runs. This stops the "open folder" row from pointing at a previous episode's folder while
    // the new lookup runs on the IO dispatcher.
    val folderUri by produceState<Uri?>(null, currentEpisode.id, fileUrl) {
        value = null
        val episodeId = currentEpisode.id
        value = withContext(Dispatchers.IO) { mediaParentFolder(context, episodeId, fileUrl) }
    }
    // These are all queue entries for this episode across every queue. Each entry carries a
    // queueId, which is matched against the queue list below.
    val memberships by remember(episode.id) {
        realm.query(QueueEntry::class, "episodeId == $0", episode.id).asFlow().map { it.list }
    }.collectAsStateWithLifecycle(emptyList())
    val playlists by remember { queuesFlow.map { it.list } }.collectAsStateWithLifecycle(emptyList())
    // This keeps only the queues that hold at least one entry for this episode. For example,
    // entries with queueIds [0, 7] and queues [0, 5, 7] give [0, 7].
    val playlistsWithEpisode = playlists.filter { q -> memberships.any { it.queueId == q.id } }
    // This is non-null only when the sheet was opened from a playlist that still holds this
    // episode.
    val currentPlaylist = playlistsWithEpisode.firstOrNull { playlist != null && it.id == playlist.id }
    var showPlaylistRemovalDialog by rememberSaveable(episode.id) { mutableStateOf(false) }

    // The removal is fire-and-forget. The sheet closes before the database write completes.
    fun remove(target: PlayQueue) {
        runOnIOScope { removeFromQueue(target, listOf(episode)) }
        onDismiss()
    }

    // While the chooser is open, the function returns early, so the bottom sheet is not composed
    // at all. The dialog has no confirm button because tapping a playlist row removes the episode
    // and dismisses everything directly.
    if (showPlaylistRemovalDialog) {
        AlertDialog(
            onDismissRequest = { showPlaylistRemovalDialog = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showPlaylistRemovalDialog = false }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.playlist_remove_choose)) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    playlistsWithEpisode.forEach { target ->
                        EpisodeActionRow(target.displayName, R.drawable.ic_playlist_remove) { remove(target) }
                    }
                }
            }
        )
        return
    }
    // The rating is compared by code, so any rating at or above GOOD's code counts as favourite.
    val isFavourite = (liveEpisode ?: episode).rating >= Rating.GOOD.code
    // queue 0 holds the "save for later" entries
    val inQueue = memberships.any { it.queueId == 0L }
    // 100000 is the id of the listening queue
    val listeningEntryId = queueEntryId?.takeIf { playlist?.id == 100000L }
    // This is true either for that specific entry or when any entry for the episode sits in queue
    // 100000.
    val inListeningQueue = listeningEntryId != null || memberships.any { it.queueId == 100000L }
    // A surface with luminance above 0.5 counts as light. For example, white at 1.0 gives true and
    // black at 0.0 gives false. The same flag is passed for both sheet properties.
    val lightSurface = MaterialTheme.colorScheme.surface.luminance() > 0.5f
    // skipPartiallyExpanded makes the sheet open straight to full height with no half-open stop.
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(onDismissRequest = onDismiss,
        sheetState = sheet,
        sheetMaxWidth = 560.dp,
        containerColor = MaterialTheme.colorScheme.surface,
        contentWindowInsets = { WindowInsets.safeDrawing },
        properties = ModalBottomSheetProperties(lightSurface, lightSurface)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 12.dp, bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // The header uses the passed episode rather than the live copy, so the title and
                // artwork stay as they were when the sheet opened.
                ArchiveArtwork(episode, Modifier.size(48.dp))
                Column(Modifier.weight(1f).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(episode.title ?: stringResource(R.string.archive_no_title), style = MaterialTheme.typography.titleMedium,
                        overflow = TextOverflow.Ellipsis, maxLines = 3,
                        modifier = Modifier.semantics { heading() })
                    // The parent title is used when there is no feed title, and the subtitle is
                    // hidden when both are blank.
                    val feedTitle = episode.feed?.title ?: episode.parentTitle
                    if (!feedTitle.isNullOrBlank()) Text(feedTitle, style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
                }
            }
            EpisodeActionTabs(group) { group = it }
            // Keying on the group gives each tab a fresh scroll state, so switching tabs starts at
            // the top.
            key(group) {
                Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = 16.dp)) {
                    when (group) {
                        EpisodeActionGroup.Listen -> {
                            if (onDetails != null) EpisodeActionRow(stringResource(R.string.archive_episode_details), R.drawable.ic_info, onClick = onDetails)
                            // This toggles membership in queue 0, based on the entries read at
                            // composition time.
                            EpisodeActionRow(stringResource(if (inQueue) R.string.context_remove_later else R.string.browse_save_later),
                                R.drawable.baseline_watch_later_24, active = inQueue) {
                                runOnIOScope { if (inQueue) removeFromQueue(episodes = listOf(episode)) else addToQueue(listOf(episode)) }
                                onDismiss()
                            }
                            EpisodeActionRow(stringResource(if (inListeningQueue) R.string.remove_from_all_queues else R.string.episode_add_listening_queue),
                                if (inListeningQueue) R.drawable.ic_playlist_remove else R.drawable.ic_playlist_play) {
                                // There are three cases, in order. The specific tapped entry is
                                // removed first. Otherwise, if the episode is in the listening
                                // queue, it is removed. Otherwise it is added to queue 100000.
                                runOnIOScope {
                                    when {
                                        // playlist cannot be null here, because listeningEntryId
                                        // is set only when playlist?.id equals 100000.
                                        listeningEntryId != null -> removeFromQueue(playlist, entries = listOf(listeningEntryId))
                                        inListeningQueue -> removeFromQueue(episodes = listOf(episode), queueId = 100000L)
                                        else -> addToQueue(listOf(episode), actQueueFlow.value)
                                    }
                                }
                                onDismiss()
                            }
                        }
                        EpisodeActionGroup.Library -> {
                            EpisodeActionRow(stringResource(if (isFavourite) R.string.episode_unfavourite else R.string.episode_favourite),
                                R.drawable.ic_star, active = isFavourite) {
                                runOnIOScope {
                                    // The update targets the live copy when available, so it
                                    // starts from the current stored rating.
                                    upsert(liveEpisode ?: episode) {
                                        it.rating = if (isFavourite) Rating.UNRATED.code else Rating.FAVORITE.code
                                    }
                                }
                                onDismiss()
                            }
                            EpisodeActionRow(stringResource(R.string.playlist_add), R.drawable.outline_playlist_add_24,
                                opensChoices = true, onClick = onChoosePlaylist)
                            // The remove row appears only when the episode is in at least one
                            // playlist.
                            if (playlistsWithEpisode.isNotEmpty()) {
                                // The opened-from playlist is preferred. Failing that, exactly one
                                // containing playlist is used. With two or more and no current
                                // one, this is null and the row opens the chooser dialog instead.
                                val targetPlaylist = currentPlaylist ?: playlistsWithEpisode.singleOrNull()
                                val removeLabel = if (targetPlaylist != null) stringResource(R.string.playlist_remove_named, targetPlaylist.displayName)
                                else stringResource(R.string.playlist_remove_choose)
                                EpisodeActionRow(removeLabel,
                                    R.drawable.ic_playlist_remove,
                                    opensChoices = targetPlaylist == null) {
                                    if (targetPlaylist != null) remove(targetPlaylist)
                                    else showPlaylistRemovalDialog = true
                                }
                            }
                            EpisodeActionRow(stringResource(R.string.tags_label), R.drawable.ic_tag, opensChoices = true) { editingTags = true }
                            // Caller rows for the Library group follow the built-in rows. Caller
                            // rows for the Files group are drawn only inside the disclosure below.
                            groupActions(group)
                            EpisodeDisclosure(R.string.episode_files_history) {
                                folderUri?.let { uri ->
                                    EpisodeActionRow(stringResource(R.string.folders_open), R.drawable.ic_folder) {
                                        // The intent is started from a coroutine, and the sheet
                                        // closes after startActivity returns.
                                        scope.launch { context.startActivity(openFolderIntent(context, uri)); onDismiss() }
                                    }
                                }
                                groupActions(EpisodeActionGroup.Files)
                            }
                        }
                        // Files has no tab of its own. Its rows appear only under the Library
                        // disclosure.
                        EpisodeActionGroup.Files -> {}
                    }
                    // On the Listen tab, caller rows come after the built-in rows.
                    if (group == EpisodeActionGroup.Listen) groupActions(group)
                }
            }
        }
    }
}

/**
 * Draws the tab row for the sheet, offering only Listen and Library.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun EpisodeActionTabs(group: EpisodeActionGroup, onSelect: (EpisodeActionGroup) -> Unit) {
    // The selected index comes from the enum ordinal, so the order of the listed tabs must match
    // the enum's declaration order for the highlight to land on the right tab.
    SecondaryTabRow(selectedTabIndex = group.ordinal) {
        listOf(EpisodeActionGroup.Listen, EpisodeActionGroup.Library).forEach { tab ->
            Tab(selected = tab == group, onClick = { onSelect(tab) }, text = { Text(stringResource(tab.label)) })
        }
    }
}

/**
 * Draws a tappable header that shows or hides its content.
 */
@Composable
fun EpisodeDisclosure(label: Int, content: @Composable () -> Unit) {
    // The expanded flag is saved across configuration changes and starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // The expanded or collapsed state is announced to accessibility services through
    // stateDescription, because the arrow icon has no content description.
    val stateLabel = stringResource(if (expanded) R.string.filter_expanded else R.string.filter_collapsed)
    Row(Modifier.fillMaxWidth().clickable(role = Role.Button) { expanded = !expanded }
        .semantics { stateDescription = stateLabel }
        .heightIn(min = 48.dp).padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(label), Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
        Icon(if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown, null)
    }
    if (expanded) content()
}

/**
 * Draws a compact button that adds the episode to, or removes it from, the active queue.
 */
@Composable
internal fun EpisodeQueueButton(episode: Episode) {
    val mainQueue by actQueueFlow.collectAsStateWithLifecycle()
    // This counts the entries matching both the active queue and the episode. The query is rebuilt
    // when either id changes.
    val countFlow = remember(mainQueue.id, episode.id) {
        realm.query(QueueEntry::class, "queueId == $0 AND episodeId == $1", mainQueue.id, episode.id).count().asFlow()
    }
    // The count is null until the first result arrives, and the button stays disabled until then.
    val count by countFlow.collectAsStateWithLifecycle(null)
    val inQueue = (count ?: 0L) > 0
    // busy blocks repeated taps while a toggle is running. It resets when the queue or episode
    // changes.
    var busy by remember(mainQueue.id, episode.id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val label = stringResource(if (inQueue) R.string.remove_from_all_queues else R.string.episode_add_listening_queue)
    // The current membership is passed in so the toggle knows which direction to go. busy is
    // cleared only after the suspending call returns.
    TextButton(onClick = {
        busy = true; scope.launch { toggleEpisodeQueue(inQueue, episode, mutableStateOf(mainQueue), mutableStateOf(true)); busy = false }
    }, modifier = Modifier.widthIn(max = 132.dp).semantics {
        contentDescription = label
        selected = inQueue
    }, enabled = count != null && !busy) {
        Text(stringResource(if (inQueue) R.string.in_queue else R.string.archive_add_queue))
    }
}

/**
 * Draws one full-width action row with an icon, a label and optional state markers.
 */
@Composable
internal fun EpisodeActionRow(label: String, icon: Int, enabled: Boolean = true,
                      active: Boolean = false,
                      opensChoices: Boolean = false,
                      destructive: Boolean = false,
                      onClick: () -> Unit) {
    // mergeDescendants makes the icon and label read as a single element. selected is set only for
    // active rows.
    Row(Modifier.fillMaxWidth().clickable(enabled = enabled, role = Role.Button, onClick = onClick)
        .semantics(mergeDescendants = true) { if (active) selected = true }
        .heightIn(min = 56.dp).padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        // Icon tint priority is destructive first, then active, then the default variant color.
        Icon(ImageVector.vectorResource(icon), null, Modifier.size(24.dp), tint = when {
            destructive -> MaterialTheme.colorScheme.error
            active -> MaterialTheme.colorScheme.primary
            else -> MaterialTheme.colorScheme.onSurfaceVariant
        })
        // A disabled row gets the muted color even if it is destructive.
        Text(label, Modifier.weight(1f), color = when {
            !enabled -> MaterialTheme.colorScheme.onSurfaceVariant
            destructive -> MaterialTheme.colorScheme.error
            else -> MaterialTheme.colorScheme.onSurface
        }, style = MaterialTheme.typography.bodyLarge)
        // The check mark appears only on rows that are both active and disabled.
        if (active && !enabled) Icon(ImageVector.vectorResource(R.drawable.ic_check), null,
            Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
        // A trailing chevron marks rows that open further choices instead of acting at once.
        if (opensChoices) Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null,
            Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
