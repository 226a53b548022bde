/*
 * Defines fixed composable content for an archive player screen: text labels for row-scoped
 * buttons, icon-and-number columns for rewind and fast-forward, and icons for sleep, bookmark,
 * skip and overflow actions. Each block is a top-level lambda that is built once and reused
 * wherever a caller passes it as slot content. The last block draws a two-segment selector with
 * one segment per entry of theatres. It reads each player's media and status flows and writes
 * actPlayerId when a segment is tapped.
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

import androidx.compose.foundation.layout.Arrangement.Top
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.Start
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Typed as a RowScope lambda so it can be passed as the content of buttons whose content slot is
 * row-scoped.
 */
val lambda412038074: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.archive_add_note)) }

val lambda812267466: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.archive_add_note)) }

val lambda460578178: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.archive_next)) }

val lambda776504161: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.archive_all_notes_clips)) }

val lambda1800626694: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.cancel_label)) }

val lambda1337330371: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.archive_finish_recording)) }

val lambda1522168325: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.archive_retry)) }

val lambda546430433: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.archive_episode_details)) }

val lambda1699970437: @Composable() (RowScope.() -> Unit) = { Text(stringResource(R.string.listening_queue)) }

/**
 * rewindSecs is read when this block composes, so the icon's content description and the number
 * under it always show the same value.
 */
val lambda2020588281: @Composable() (() -> Unit) = {
    Column(Modifier, horizontalAlignment = CenterHorizontally) {
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_rewind), stringResource(R.string.archive_rewind, rewindSecs), Modifier.size(24.dp))
        Text(rewindSecs.toString(), style = typography.labelSmall)
    }
}

val lambda554914334: @Composable() (() -> Unit) = {
    Column(Modifier, horizontalAlignment = CenterHorizontally) {
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_forward), stringResource(R.string.archive_forward, fastForwardSecs), Modifier.size(24.dp))
        Text(fastForwardSecs.toString(), style = typography.labelSmall)
    }
}

/**
 * This is the larger variant of the rewind block, with a 28dp icon and labelMedium number instead
 * of 24dp and labelSmall.
 */
val lambda1575035692: @Composable() (() -> Unit) = {
    Column(Modifier, horizontalAlignment = CenterHorizontally) {
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_rewind), stringResource(R.string.archive_rewind, rewindSecs), Modifier.size(28.dp))
        Text(rewindSecs.toString(), style = typography.labelMedium)
    }
}

val lambda1689360459: @Composable() (() -> Unit) = {
    Column(Modifier, horizontalAlignment = CenterHorizontally) {
        Icon(ImageVector.vectorResource(R.drawable.ic_fast_forward), stringResource(R.string.archive_forward, fastForwardSecs), Modifier.size(28.dp))
        Text(fastForwardSecs.toString(), style = typography.labelMedium)
    }
}

/**
 * skipforwardSpeed is turned into a string before it is formatted into the resource, so the
 * resource receives text rather than a number.
 */
val lambda954012138: @Composable() (() -> Unit) = { Text(stringResource(R.string.archive_skip_speed, skipforwardSpeed.toString())) }

val lambda1247636048: @Composable() (() -> Unit) = { Icon(ImageVector.vectorResource(R.drawable.ic_sleep), stringResource(R.string.sleep_timer_label)) }

val lambda1956112754: @Composable() (() -> Unit) = { Text(stringResource(R.string.volume_adaptation)) }

val lambda1792549231: @Composable() (() -> Unit) = { Icon(ImageVector.vectorResource(R.drawable.archive_bookmark), stringResource(R.string.archive_bookmark)) }

val lambda1693942583: @Composable() (() -> Unit) = { Text(stringResource(R.string.archive_record_clip)) }

val lambda1468094628: @Composable() (() -> Unit) = { Icon(ImageVector.vectorResource(R.drawable.ic_skip_48dp), stringResource(R.string.archive_next)) }

val lambda1671073966: @Composable() (() -> Unit) = { Icon(Icons.Default.MoreVert, stringResource(R.string.archive_more)) }

/**
 * Declared as var, unlike the blocks above, so the selector content can be reassigned at runtime.
 */
var lambda1609604124: @Composable SingleChoiceSegmentedButtonRowScope.() -> Unit = {
    for (index in 0 .. 1) {
        val pState by theatres[index].mPlayerFlow.collectAsStateWithLifecycle()
        // When the player state is null, this falls back to a remembered State holding no episode.
        // That way cItem is always a State, and the labels below can read value without a null
        // check on the state itself.
        val cItem = pState?.curMediaFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf<Episode?>(null) }
        // The fallback status is OTHER. Below, that shows as paused if an episode is present, and
        // as empty otherwise.
        val status = pState?.statusSimpleFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(PlayerStatusSimple.OTHER) }
        // itemShape(index, 2) shapes the segments as first and last of two. The segment is
        // selected when it matches actPlayerId, and tapping the second one sets actPlayerId to 1.
        SegmentedButton(selected = actPlayerId == index, shape = SegmentedButtonDefaults.itemShape(index, 2), onClick = { actPlayerId = index }, icon = { },
            label = {
                Column(verticalArrangement = Top, horizontalAlignment = Start) {
                    // index + 1 numbers the players from one, so the two segments read 1 and 2.
                    Text(stringResource(R.string.archive_player_number, index + 1), style = typography.labelLarge)
                    // The title is cut to one line with an ellipsis. With no episode loaded, a
                    // prompt to choose one is shown instead.
                    Text(cItem.value?.title ?: stringResource(R.string.archive_choose_episode), overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.bodySmall)
                    // Having no episode takes precedence over the status. Any status other than
                    // PLAYING, including OTHER, is labelled paused.
                    Text(if (cItem.value == null) stringResource(R.string.archive_player_empty)
                        else if (status.value == PlayerStatusSimple.PLAYING) stringResource(R.string.archive_playing)
                        else stringResource(R.string.archive_paused), style = typography.labelSmall)
                }
            } ) }
}
