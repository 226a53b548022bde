/*
 * Builds the reusable Compose pieces for a two-player archive screen: a pair of segmented buttons
 * that show each player's episode and playback status, plus icon and text lambdas for playback
 * controls, notes, clips and menus. Each piece is a top-level lambda value, so it is created once
 * and callers pass the same instance every time. The seek columns and the skip-speed label read
 * rewindSecs, fastForwardSecs and skipforwardSpeed each time they compose, so they show the
 * current settings.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.PlayerStatusSimple
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.fastForwardSecs
import ac.mdiq.podcini.storage.database.rewindSecs
import ac.mdiq.podcini.storage.database.skipforwardSpeed
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.screens.actPlayerId

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Passed as the SegmentedButton icon so that no icon is drawn, including when the button is
 * selected.
 */
private val emptyContent: @Composable () -> Unit = {}

// One segmented button per player, showing its episode and playback status
internal val segmentedButtons: @Composable SingleChoiceSegmentedButtonRowScope.() -> Unit = {
    for (i in 0..1) {
        // Only indices 0 and 1 are read, so theatres must hold at least two entries; a null player
        // means that slot has no player yet.
        val player = theatres[i].mPlayerFlow.collectAsStateWithLifecycle().value
        // Without a player the episode falls back to null, which the label below shows as an empty
        // slot.
        val episode = player?.curMediaFlow?.collectAsStateWithLifecycle()?.value ?: remember { mutableStateOf<Episode?>(null) }.value
        // Without a player the status falls back to OTHER, which the label shows as paused if an
        // episode exists.
        val playerStatus = player?.statusSimpleFlow?.collectAsStateWithLifecycle()?.value ?: remember { mutableStateOf(PlayerStatusSimple.OTHER) }.value
        // Only the index equal to actPlayerId is selected, so at most one of the two buttons is
        // highlighted.
        val selected = actPlayerId == i
        // Keyed on i so each button keeps one click lambda, which makes its player the active one.
        val onClick = remember(i) { { actPlayerId = i } }
        // itemShape with count 2 rounds the outer edges, so index 0 takes the start shape and
        // index 1 the end shape.
        SegmentedButton(
            selected = selected,
            onClick = onClick,
            shape = SegmentedButtonDefaults.itemShape(index = i, count = 2),
            icon = emptyContent,
            label = { Column {
                // Numbers are shown from one, so index 0 is labelled as player 1 and index 1 as
                // player 2.
                Text(stringResource(R.string.archive_player_number, i + 1), style = MaterialTheme.typography.labelLarge)
                // Falls back to a prompt to choose an episode, and long titles are cut to one line
                // with an ellipsis.
                Text(text = episode?.title ?: stringResource(R.string.archive_choose_episode),
                    maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                // A missing episode wins over any status. Otherwise only PLAYING shows as playing,
                // and every other status, OTHER included, shows as paused.
                Text(stringResource(if (episode == null) R.string.archive_player_empty else
                    if (playerStatus == PlayerStatusSimple.PLAYING) R.string.archive_playing else R.string.archive_paused), style = MaterialTheme.typography.labelSmall)
            } }
        )
    }
}

internal val showPlayerIcon: @Composable () -> Unit = {
    Icon(ImageVector.vectorResource(R.drawable.baseline_arrow_upward_24), stringResource(R.string.listening_show_player), modifier = Modifier.size(24.dp))
}
internal val nextIcon: @Composable () -> Unit = { Icon(ImageVector.vectorResource(R.drawable.ic_skip_48dp), stringResource(R.string.archive_next)) }
internal val retryText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.archive_retry)) }

internal val rewindColumn: @Composable () -> Unit ={
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The seconds fill the accessibility description, while the Text below shows the bare
        // number, e.g. 10.
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_rewind), stringResource(R.string.archive_rewind, rewindSecs), modifier = Modifier.size(28.dp))
        Text(rewindSecs.toString(), style = MaterialTheme.typography.labelMedium)
    }
}

internal val fastForwardColumn: @Composable () -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Mirrors rewindColumn, but reads fastForwardSecs for both the description and the number.
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_forward), stringResource(R.string.archive_forward, fastForwardSecs), modifier = Modifier.size(28.dp))
        Text(fastForwardSecs.toString(), style = MaterialTheme.typography.labelMedium)
    }
}

internal val sleepTimerIcon: @Composable () -> Unit = { Icon(ImageVector.vectorResource(R.drawable.ic_sleep), stringResource(R.string.sleep_timer_label)) }
internal val bookmarkIcon: @Composable () -> Unit = { Icon(ImageVector.vectorResource(R.drawable.archive_bookmark), stringResource(R.string.archive_bookmark)) }
internal val addNoteText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.archive_add_note)) }
internal val cancelText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel_label)) }
internal val finishRecordingText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.archive_finish_recording)) }

internal val moreIcon: @Composable () -> Unit = { Icon(Icons.Default.MoreVert, stringResource(R.string.archive_more)) }
internal val recordClipText: @Composable () -> Unit = { Text(stringResource(R.string.archive_record_clip)) }
internal val volumeAdaptationText: @Composable () -> Unit = { Text(stringResource(R.string.volume_adaptation)) }
/**
 * skipforwardSpeed is turned into a string before it is put into the formatted label.
 */
internal val skipSpeedText: @Composable () -> Unit = { Text(stringResource(R.string.archive_skip_speed, skipforwardSpeed.toString())) }

internal val filledNextText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.archive_next)) }
internal val listeningQueueText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.listening_queue)) }
internal val episodeDetailsText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.archive_episode_details)) }
/**
 * Shows the same text as addNoteText and is kept as a separate lambda.
 */
internal val addNoteTextButton: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.archive_add_note)) }
internal val allNotesClipsText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.archive_all_notes_clips)) }

/**
 * Compact version of rewindColumn, with a 24dp icon and labelSmall text instead of 28dp and
 * labelMedium.
 */
internal val rewindColumnSmall: @Composable () -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_rewind), stringResource(R.string.archive_rewind, rewindSecs), modifier = Modifier.size(24.dp))
        Text(rewindSecs.toString(), style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Compact version of fastForwardColumn, with the same size changes as rewindColumnSmall.
 */
internal val fastForwardColumnSmall: @Composable () -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_forward), stringResource(R.string.archive_forward, fastForwardSecs), modifier = Modifier.size(24.dp))
        Text(fastForwardSecs.toString(), style = MaterialTheme.typography.labelSmall)
    }
}
