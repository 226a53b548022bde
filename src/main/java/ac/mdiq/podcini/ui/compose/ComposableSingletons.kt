/*
 * Holds fixed Compose UI pieces stored as lambdas in one object: an empty block, text labels
 * resolved from string resources, a more-options icon, and a two-segment player selector. Each
 * lambda is created once when the object initialises and handed to whatever slot takes it. The
 * selector reads the shared theatres list and actPlayerId, and tapping a segment writes
 * actPlayerId, which moves the selection.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.PlayerStatusSimple
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.skipforwardSpeed
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.screens.actPlayerId

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Composable lambda singletons used by the archive player. */
internal object `ComposableSingletons$ArchivePlayerKt` {
    /**
     * Draws nothing.
     */
    internal val `lambda$-1598410108`: @Composable () -> Unit = { }

    /**
     * The RowScope receiver lets this fit slots that expect row-scoped content.
     */
    internal val `lambda$-1521629932`: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.archive_retry)) }

    internal val `lambda$239809961`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = stringResource(R.string.archive_more))
    }

    internal val `lambda$1996055589`: @Composable () -> Unit = { Text(text = stringResource(R.string.archive_record_clip)) }

    internal val `lambda$216941344`: @Composable () -> Unit = { Text(text = stringResource(R.string.volume_adaptation)) }

    /**
     * skipforwardSpeed is read each time this composes and is passed through toString into the
     * resource's placeholder.
     */
    internal val `lambda$2009908556`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.archive_skip_speed, skipforwardSpeed.toString()))
    }

    internal val `lambda$-573140203`: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.archive_add_note)) }

    internal val `lambda$375349526`: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.cancel_label)) }

    internal val `lambda$-1945725811`: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.archive_finish_recording)) }

    /**
     * repeat(2) builds segments for indices 0 and 1, so theatres must hold at least two entries or
     * the lookup throws; itemShape with count 2 rounds the outer ends of the pair.
     */
    internal val `lambda$1609604124`: @Composable SingleChoiceSegmentedButtonRowScope.() -> Unit =
        { repeat(2) { i ->
            val player by theatres[i].mPlayerFlow.collectAsStateWithLifecycle()
            // With no player, a remembered null-holding state stands in so the delegated read
            // still has a State to observe.
            val episode by player?.curMediaFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf<Episode?>(null) }
            // The fallback OTHER status shows as paused whenever an episode is present.
            val status by player?.statusSimpleFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(PlayerStatusSimple.OTHER) }
            SegmentedButton(
                selected = actPlayerId == i,
                onClick = { actPlayerId = i },
                shape = SegmentedButtonDefaults.itemShape(index = i, count = 2),
                icon = {},
                label = { Column {
                    // The index is shifted by one for display, so index 0 reads as player 1.
                    Text(stringResource(R.string.archive_player_number, i + 1), style = MaterialTheme.typography.labelLarge)
                    Text(episode?.title ?: stringResource(R.string.archive_choose_episode),
                        maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                    // Checks run in order: no episode shows empty, then PLAYING shows playing, and
                    // any other status, OTHER included, shows paused.
                    Text(stringResource(if (episode == null) R.string.archive_player_empty
                        else if (status == PlayerStatusSimple.PLAYING) R.string.archive_playing
                        else R.string.archive_paused),
                        style = MaterialTheme.typography.labelSmall)
                } }
            )
        } }
}
