/*
 * Shows the now-playing card for one player slot, reading that slot's episode, status, loading and
 * error flows from theatres[playerId]. AnimatedContent switches the card between a one-line
 * collapsed row and an expanded panel, keyed on the expanded flag of the player-controls state.
 * The expanded panel stacks player choices, the toolbar, optional caller media, a tappable
 * artwork-and-title row, a progress display and the transport. The transport collects the same
 * flows itself, so nothing is passed down from the card. Every action goes through the nullable
 * player state, so taps do nothing until a player exists.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.PlayerStatusSimple
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.fastForwardSecs
import ac.mdiq.podcini.storage.database.rewindSecs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.utils.durationStringAdapt
import ac.mdiq.podcini.ui.screens.PSState
import ac.mdiq.podcini.ui.screens.actPlayerId
import ac.mdiq.podcini.ui.screens.psState
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Only the Medium size gives the compact layout; Large and null both give the full one. The
 * default onOpenPlayer sets actPlayerId and psState to Expanded, and remember(playerId) keeps one
 * lambda instance per player id across recompositions.
 */
@Composable
fun CurrentItemPlayer(
    playerId: Int = 0,
    size: CurrentItemPlayerSize? = CurrentItemPlayerSize.Large,
    mediaContent: (@Composable () -> Unit)? = null,
    onOpenPlayer: (() -> Unit)? = remember(playerId) { { actPlayerId = playerId; psState = PSState.Expanded } }
) {
    // A provided controls state is used when there is one, so every composable under the same
    // provider shares one expanded flag; otherwise the card keeps its own local state.
    val controls = LocalPlayerControls.current ?: rememberPlayerControlsState()
    val player by theatres[playerId].mPlayerFlow.collectAsStateWithLifecycle()
    // While the player has no state yet, a remembered holder stands in for the flow, so the
    // delegated read still has a State; the three reads below fall back the same way.
    val episode by (player?.curMediaFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf<Episode?>(null) })
    // With no current episode the card emits nothing at all, so the collapsed row never receives a
    // null episode from here.
    val current = episode ?: return
    // The fallback status is OTHER, which every check below treats as not playing.
    val playbackStatus by (player?.statusSimpleFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(PlayerStatusSimple.OTHER) })
    val transportLoading by (player?.loadingFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(false) })
    val playbackFailed by (player?.playbackErrorFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(false) })
    val compact = size == CurrentItemPlayerSize.Medium
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        shape = MaterialTheme.shapes.extraLarge,
        color = playbackPanelColor,
        contentColor = onPlaybackPanelColor
    ) {
        // Expanding takes 260 ms and fades the new content in from 60 ms to 220 ms; collapsing
        // takes 180 ms with no fade-in delay. The old content always fades out in 90 ms. Clipping
        // keeps the content inside the surface while it changes size.
        AnimatedContent(
            targetState = controls.expanded,
            transitionSpec = {
                val duration = if (targetState) 260 else 180
                val enterDelay = if (targetState) 60 else 0
                (fadeIn(animationSpec = tween(160, delayMillis = enterDelay)) togetherWith
                        fadeOut(animationSpec = tween(90)))
                    .using(
                        SizeTransform(clip = true) { _, _ ->
                            tween(duration, easing = CubicBezierEasing(0.16f, 1.0f, 0.3f, 1.0f))
                        }
                    )
            },
            label = "Player visibility"
        ) { expanded ->
            if (!expanded) {
                // Tapping the expand button sets the shared flag to true, which makes
                // AnimatedContent switch to the expanded branch.
                ArchiveCollapsedPlayer(episode = current, position = playbackPosition(player)) { controls.updateExpanded(true) }
            } else {
                Column(
                    modifier = Modifier.padding(if (compact) 8.dp else 12.dp),
                    verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    ArchivePlayerChoices()
                    ListeningPlayerToolbar(
                        playerId = playerId,
                        onCollapse = { controls.updateExpanded(false) }
                    )
                    // Caller-supplied media, if any, sits between the toolbar and the info row.
                    mediaContent?.invoke()

                    val openPlayerDescription = stringResource(R.string.archive_open_player)
                    // The row is clickable only when onOpenPlayer is non-null; passing null
                    // removes both the tap and its accessibility action.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(
                                if (onOpenPlayer != null) Modifier.clickable(
                                    onClickLabel = openPlayerDescription,
                                    role = Role.Button,
                                    onClick = onOpenPlayer
                                ) else Modifier
                            ),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Artwork is 40 dp in compact mode and 56 dp otherwise.
                        ArchiveArtwork(current, modifier = Modifier.size(if (compact) 40.dp else 56.dp))
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                            // A null title falls back to a placeholder string; compact mode allows
                            // 2 lines and full mode 3, each ending in an ellipsis.
                            Text(
                                text = current.title ?: stringResource(R.string.archive_no_title),
                                style = if (compact) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium,
                                maxLines = if (compact) 2 else 3,
                                overflow = TextOverflow.Ellipsis
                            )
                            // The source line uses the feed title first, then parentTitle, then a
                            // placeholder.
                            Text(
                                text = current.feed?.title ?: current.parentTitle ?: stringResource(R.string.archive_no_source),
                                color = onPlaybackPanelColor.copy(alpha = 0.85f),
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // Only the full layout shows a status label. Failure beats loading,
                            // and loading beats playing; for example, failed and loading both true
                            // reads as failed. Any other status, OTHER included, reads as paused.
                            if (!compact) Text(
                                text = stringResource(
                                    when {
                                        playbackFailed -> R.string.archive_playback_failed
                                        transportLoading -> R.string.archive_buffering
                                        playbackStatus == PlayerStatusSimple.PLAYING -> R.string.archive_playing
                                        else -> R.string.archive_paused
                                    }
                                ),
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                    }
                    // Compact mode shows elapsed and total time over a thin bar; the full layout
                    // uses the seek bar with its duration text instead.
                    if (compact) {
                        // The position is read once per recomposition and shared by the time text
                        // and the bar.
                        val position = playbackPosition(player)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = durationStringAdapt(position),
                                style = MaterialTheme.typography.labelSmall
                            )
                            Text(
                                text = durationStringAdapt(current.duration),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        // The duration is coerced to at least 1 to avoid dividing by zero, and the
                        // ratio is clamped. For example, 90000 / 60000 gives 1.5, which becomes 1;
                        // a zero duration with position 500 gives 500, which also becomes 1.
                        val progress = { (position.toFloat() / current.duration.coerceAtLeast(1)).coerceIn(0f, 1f) }
                        LinearProgressIndicator(
                            progress = progress,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(2.dp),
                            color = playbackControlColor,
                            trackColor = onPlaybackPanelColor.copy(alpha = 0.25f)
                        )
                    } else ArchiveSeekBar(playerId = playerId, showDuration = true)
                    // The transport sits under either progress display.
                    CurrentItemTransport(playerId)
                }
            }
        }
    }
}

/**
 * Collects the player flows independently of the card, with the same fallbacks, so it stays
 * current on its own. [listeningModes] adds the shuffle and repeat toggles; [onSurface] takes the
 * theme's colours for a player drawn outside the panel (the music player).
 */
@Composable
internal fun CurrentItemTransport(playerId: Int, listeningModes: Boolean = true, onSurface: Boolean = false) {
    val player by theatres[playerId].mPlayerFlow.collectAsStateWithLifecycle()
    val episode by (player?.curMediaFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf<Episode?>(null) })
    val playbackStatus by (player?.statusSimpleFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(PlayerStatusSimple.OTHER) })
    val transportLoading by (player?.loadingFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(false) })
    val playbackFailed by (player?.playbackErrorFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf(false) })
    // Only PLAYING counts as playing; loading and OTHER leave the main button showing play.
    val isPlaying = playbackStatus == PlayerStatusSimple.PLAYING

    // The button set is defined once and placed by either layout branch below. Seek deltas are in
    // milliseconds: with rewindSecs at 10, rewind passes -10000. The main button pauses when
    // playing and otherwise starts the episode through startArchivePlayback, which also serves as
    // retry after a failure. It is disabled while loading, and every button is disabled without an
    // episode.
    val transportButtons: @Composable RowScope.() -> Unit = {
        val hasEpisode = episode != null
        SeekButton(forward = false, enabled = hasEpisode, onClick = { player?.seekDelta(-rewindSecs * 1000) })
        FilledIconButton(
            onClick = { if (isPlaying) player?.pause(false) else episode?.let { startArchivePlayback(it, player, playerId) } },
            modifier = Modifier.size(56.dp),
            enabled = hasEpisode && !transportLoading,
            shape = MaterialTheme.shapes.extraLarge,
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = if (onSurface) MaterialTheme.colorScheme.primary else playbackControlColor,
                contentColor = if (onSurface) MaterialTheme.colorScheme.onPrimary else onPlaybackControlColor
            )
        ) {
            // The icon is only play or pause, while the description says retry first when playback
            // failed.
            Icon(
                ImageVector.vectorResource(
                    if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play_48dp
                ),
                contentDescription = stringResource(
                    if (playbackFailed) R.string.archive_retry else if (isPlaying) R.string.archive_pause else R.string.archive_play
                ),
                modifier = Modifier.size(32.dp)
            )
        }
        SeekButton(forward = true, enabled = hasEpisode, onClick = { player?.seekDelta(fastForwardSecs * 1000) })
        IconButton(
            onClick = { player?.skip(true) },
            modifier = Modifier.size(48.dp),
            enabled = hasEpisode
        ) {
            // This button calls skip(true) on the player.
            Icon(
                Icons.Default.SkipNext,
                contentDescription = stringResource(R.string.archive_skip_next_long)
            )
        }
    }

    // The breakpoint is 352 dp. In the wide layout the button row takes all the width left over,
    // and a divider separates it from the listening-mode controls at the end.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Narrow widths stack the transport buttons above the listening-mode controls
        if (maxWidth < 352.dp) Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            // SpaceEvenly spreads the four buttons across the full width when they are stacked.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) { transportButtons() }
            if (listeningModes) Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                ListeningModeControls(onPanel = !onSurface, playerId = playerId)
            }
        } else Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // In the wide layout, SpaceBetween pushes the first and last buttons to the edges of
            // the weighted row.
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                transportButtons()
            }
            if (listeningModes) {
                VerticalDivider(modifier = Modifier.height(32.dp), color = onPlaybackPanelColor.copy(alpha = 0.3f))
                ListeningModeControls(onPanel = !onSurface, playerId = playerId)
            }
        }
    }
}

/**
 * The step comes from the shared fastForwardSecs or rewindSecs setting. It is shown as a number
 * under the icon and formatted into the content description, so both change when the setting
 * changes.
 */
@Composable
private fun SeekButton(forward: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val seconds = if (forward) fastForwardSecs else rewindSecs
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(48.dp),
        enabled = enabled
    ) {
        // The Column stacks the seconds label under the icon inside the 48 dp button.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = ImageVector.vectorResource(if (forward) R.drawable.ic_fast_forward else R.drawable.ic_fast_rewind),
                contentDescription = stringResource(
                    if (forward) R.string.archive_forward else R.string.archive_rewind,
                    seconds
                ),
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = seconds.toString(),
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Accepts a null episode: it then shows a choose-episode prompt and a zero duration. Only the
 * trailing button expands the card; the row itself is not clickable. The minimum height is 48 dp.
 */
@Composable
private fun ArchiveCollapsedPlayer(episode: Episode?, position: Int, onExpand: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(start = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title takes the remaining width and is cut to one line, so the time text and the
        // button always stay visible.
        Text(
            text = episode?.title ?: stringResource(R.string.archive_choose_episode),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Position and duration are each formatted by durationStringAdapt and then inserted into
        // one time string.
        Text(
            text = stringResource(
                R.string.listening_player_time,
                durationStringAdapt(position),
                durationStringAdapt(episode?.duration ?: 0)
            ),
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1
        )
        IconButton(
            onClick = onExpand,
            modifier = Modifier.size(48.dp)
        ) {
            Icon(
                Icons.Default.ExpandLess,
                contentDescription = stringResource(R.string.expand),
                modifier = Modifier.size(32.dp)
            )
        }
    }
}
