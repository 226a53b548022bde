/*
 * Builds the listening-mode player UI: a toolbar row that names where the active queue came from,
 * and a pair of shuffle and repeat toggles. Both read the active queue from actQueueFlow. The
 * toolbar resolves the queue's linked playlist with a live realm query and falls back to the
 * queue's originName. ListeningModeControls merges queue and player state into a
 * ListeningRepeatMode and enabled flags, then passes them to the stateless
 * ListeningPlaybackControls. Shuffle work goes to runOnIOScope, while repeat changes run in a
 * composition-scoped coroutine guarded by a flag.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.getLibraryKind
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.model.ListeningRepeatMode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.getDisplayName
import ac.mdiq.podcini.ui.screens.PSState
import ac.mdiq.podcini.ui.screens.Queues
import ac.mdiq.podcini.ui.screens.navTo
import ac.mdiq.podcini.ui.screens.psState

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledTonalIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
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

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Shows the active queue's source name, clickable to open the linked playlist when one resolves,
 * plus a collapse button when onCollapse is given.
 */
@Composable
fun ListeningPlayerToolbar(
    modifier: Modifier = Modifier,
    playerId: Int = 0,
    onPanel: Boolean = true,
    onCollapse: (() -> Unit)? = null
) {
    val queue by actQueueFlow.collectAsStateWithLifecycle()
    val sourcePlaylistId = queue.linkedPlaylistId
    // Keyed on sourcePlaylistId, so the realm query is rebuilt only when the linked id changes,
    // not on every recomposition; excluded ids get a flow of null, so no query runs and the name
    // falls back to originName.
    val sourcePlaylistFlow = remember(sourcePlaylistId) {
        // these ids have no linked playlist to look up
        if (sourcePlaylistId != -1L && sourcePlaylistId != 100000L)
            realm.query(PlayQueue::class, "id == $0", sourcePlaylistId).asFlow().map { it.list.firstOrNull() }
        else flowOf(null)
    }
    // Null until the query first emits, so the first frame shows originName.
    val collectedSourcePlaylist by sourcePlaylistFlow.collectAsStateWithLifecycle(null)
    // After the id changes, the collected state can still hold the previous playlist until the new
    // flow emits; matching the id drops that stale value instead of showing or opening the wrong
    // playlist.
    val sourcePlaylist = collectedSourcePlaylist?.takeIf { it.id == sourcePlaylistId }
    val sourceName = sourcePlaylist?.let { getDisplayName(it) } ?: queue.originName

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 48.dp)
                .then(
                    if (sourcePlaylist != null) Modifier.clickable(
                        role = Role.Button,
                        onClickLabel = stringResource(R.string.listening_open_playlist)
                    ) {
                        // Opens the playlist's queue screen first, then sets psState to
                        // PartiallyExpanded.
                        navTo(Queues(sourcePlaylist.id))
                        psState = PSState.PartiallyExpanded
                    } else Modifier
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                ImageVector.vectorResource(R.drawable.ic_playlist_play),
                null,
                Modifier.size(24.dp)
            )
            // A blank source name shows the listening_queue string instead; weight(1f) gives the
            // text the width left after the icon, and long names wrap to two lines and then
            // ellipsize.
            Text(
                sourceName.ifBlank { stringResource(R.string.listening_queue) },
                Modifier.weight(1f),
                color = if (onPanel) onPlaybackPanelColor else MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The collapse button exists only when a callback is supplied.
        if (onCollapse != null) {
            IconButton(
                onClick = onCollapse,
                modifier = Modifier.size(48.dp),
                content = ComposableSingletonsCurrentItemPlayer.hidePlayerIcon
            )
        }
    }
}

/**
 * Derives shuffle and repeat state for the active queue and the player at playerId, and routes
 * taps to listeningModeControlsAction and listeningModeSwitch.
 */
@Composable
fun ListeningModeControls(
    onPanel: Boolean = true,
    playerId: Int = 0,
    musicOnly: Boolean = false,
    listShuffle: (@Composable () -> Unit)? = null
) {
    val queue by actQueueFlow.collectAsStateWithLifecycle()
    // Live count of the active queue's entries, restarted when queue.id changes; it reads 0 until
    // the first emission, which keeps shuffle disabled for an unshuffled queue during that moment.
    val entriesCount by remember(queue.id) { realm.query(QueueEntry::class, "queueId == $0", queue.id).count().asFlow() }.collectAsStateWithLifecycle(0L)
    val mPlayer by theatres[playerId].mPlayerFlow.collectAsStateWithLifecycle()
    // With no player, repeatItem reads false.
    val repeatItem by mPlayer?.shouldRepeatFlow?.collectAsStateWithLifecycle()
        ?: remember { mutableStateOf(false) }
    // With musicOnly false every session counts; with musicOnly true only media whose library kind
    // is "music" does. Example: musicOnly true while a non-music episode plays gives false, so
    // repeat shows OFF and both toggles are disabled.
    val isMusicSession = !musicOnly || mPlayer?.curMediaFlow?.collectAsStateWithLifecycle()?.value?.getLibraryKind() == "music"
    val repeatMode = if (isMusicSession) {
        ListeningRepeatMode.from(queue.repeatQueue, repeatItem)
    } else {
        ListeningRepeatMode.OFF
    }
    // True while a repeat switch is running; it disables the button through repeatEnabled and is
    // rechecked inside onRepeat so a quick second tap is ignored.
    var changingRepeat by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ListeningPlaybackControls(
            shuffled = isMusicSession && queue.unshuffledEntryIds.isNotEmpty(),
            repeatMode = repeatMode,
            listShuffle = listShuffle,
            shuffleEnabled = isMusicSession && (entriesCount > 1L || queue.unshuffledEntryIds.isNotEmpty()),
            repeatEnabled = isMusicSession && mPlayer != null && !changingRepeat,
            onShuffle = { runOnIOScope { listeningModeControlsAction() } },
            onRepeat = {
                mPlayer?.let { player ->
                    if (!changingRepeat) {
                        // The next mode is taken from the mode rendered at tap time.
                        val nextMode = repeatMode.next()
                        changingRepeat = true
                        // The finally block clears the flag even when listeningModeSwitch throws
                        // or the scope is cancelled on leaving composition, so the button never
                        // stays disabled.
                        scope.launch {
                            try {
                                listeningModeSwitch(player, nextMode, queue)
                            } finally {
                                changingRepeat = false
                            }
                        }
                    }
                }
            },
            onPanel = onPanel
        )
    }
}

/**
 * Stateless: renders the given shuffle and repeat state and reports taps; onPanel switches between
 * the panel colors and the theme's colors.
 */
@Composable
fun ListeningPlaybackControls(
    shuffled: Boolean,
    repeatMode: ListeningRepeatMode,
    repeatEnabled: Boolean = true,
    shuffleEnabled: Boolean = true,
    listShuffle: (@Composable () -> Unit)? = null,
    onPanel: Boolean = false,
    onShuffle: () -> Unit,
    onRepeat: () -> Unit
) {
    val repeatStateDescription = stringResource(
        when (repeatMode) {
            ListeningRepeatMode.OFF -> R.string.listening_repeat_off
            ListeningRepeatMode.ALL -> R.string.listening_repeat_all
            ListeningRepeatMode.ONE -> R.string.listening_repeat_one
        }
    )
    // The repeat icon's description names the mode a tap will switch to, while the state
    // description names the current mode; when the next mode is OFF it uses
    // listening_repeat_disable.
    val nextRepeatMode = repeatMode.next()
    val repeatToggleDescription = stringResource(
        when (nextRepeatMode) {
            ListeningRepeatMode.OFF -> R.string.listening_repeat_disable
            ListeningRepeatMode.ALL -> R.string.listening_repeat_all
            ListeningRepeatMode.ONE -> R.string.listening_repeat_one
        }
    )
    val shuffleStateDescription = stringResource(
        if (shuffled) R.string.listening_shuffle_on else R.string.listening_shuffle_off
    )
    // Disabled content uses the same base color as enabled content at 0.38 alpha.
    val disabledContentColor = (if (onPanel) onPlaybackPanelColor
    else MaterialTheme.colorScheme.onSurface).copy(alpha = 0.38f)
    val iconButtonColors = IconButtonDefaults.filledTonalIconToggleButtonColors(
        containerColor = Color.Transparent,
        contentColor = if (onPanel) onPlaybackPanelColor
        else MaterialTheme.colorScheme.onSurfaceVariant,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = disabledContentColor,
        checkedContainerColor = if (onPanel) playbackControlColor
        else MaterialTheme.colorScheme.secondaryContainer,
        checkedContentColor = if (onPanel) onPlaybackControlColor
        else MaterialTheme.colorScheme.onSecondaryContainer
    )

    // A caller-supplied listShuffle fully replaces the built-in shuffle toggle, so shuffled,
    // shuffleEnabled and onShuffle go unused in that case.
    if (listShuffle != null) listShuffle()
    else FilledTonalIconToggleButton(
        shuffled,
        { onShuffle() },
        Modifier.size(48.dp).semantics { stateDescription = shuffleStateDescription },
        enabled = shuffleEnabled,
        colors = iconButtonColors
    ) {
        Icon(ImageVector.vectorResource(R.drawable.ic_shuffle_white), stringResource(R.string.shuffle_label), Modifier.size(24.dp))
    }

    // Checked for both ALL and ONE; only the icon tells them apart.
    FilledTonalIconToggleButton(
        repeatMode != ListeningRepeatMode.OFF,
        { onRepeat() },
        Modifier.size(48.dp).semantics { stateDescription = repeatStateDescription },
        enabled = repeatEnabled,
        colors = iconButtonColors
    ) {
        Icon(
            ImageVector.vectorResource(
                if (repeatMode == ListeningRepeatMode.ONE) R.drawable.baseline_repeat_one_24
                else R.drawable.outline_repeat_24
            ),
            repeatToggleDescription,
            Modifier.size(24.dp)
        )
    }
}
