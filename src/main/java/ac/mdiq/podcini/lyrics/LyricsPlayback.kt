/*
 * Tracks the playback position of one recording for a lyrics view and keeps a lazy list scrolled
 * to the active line. lyricPosition samples the attached player into a LyricsClock and publishes
 * the position and a seek counter through LyricPlaybackState. rememberLyricFollow and
 * FollowLyricLine both key their state on that seek counter, so a seek resets auto-follow and the
 * remembered line. rememberLyricFollow pauses following while the user drags; FollowLyricLine
 * scrolls to the active line when following is on; lyricMarker draws the selection bar.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.playback.MediaPlayerBase
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlin.math.ceil
import kotlin.math.min

@Composable
fun lyricPosition(player: MediaPlayerBase?, recordingId: Long, timeline: LyricTimeline, showTimeAndWords: Boolean): LyricPlaybackState {
    // Keyed on player and recording, so switching either starts from a fresh state rather than a
    // stale position.
    val state = remember(player, recordingId) { LyricPlaybackState() }
    val lifecycle = LocalLifecycleOwner.current
    LaunchedEffect(lifecycle, player, recordingId, timeline, showTimeAndWords) {
        player ?: return@LaunchedEffect
        lifecycle.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collectLatest cancels the loop for the previous attached player, running its finally
            // block before the new one registers.
            player.attachedPlayer.collectLatest { attachedPlayer ->
                val clock = LyricsClock()
                // CONFLATED keeps at most one pending signal, so a burst of player events causes
                // one resample, not many.
                val wake = Channel<Unit>(Channel.CONFLATED)
                val listener = object : Player.Listener {
                    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                        if (!player.matches(recordingId, newPosition.mediaItem?.mediaId)) return
                        // Only seeks bump the counter; it invalidates the follow flag and
                        // previous-line memory remembered against it.
                        if (reason == Player.DISCONTINUITY_REASON_SEEK || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) state.seekRevision++
                        clock.sample(newPosition.positionMs, true)
                        state.position.intValue = clock.position
                    }
                    override fun onEvents(player: Player, events: Player.Events) {
                        if (events.containsAny(Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_IS_PLAYING_CHANGED, Player.EVENT_PLAYBACK_PARAMETERS_CHANGED, Player.EVENT_MEDIA_ITEM_TRANSITION, Player.EVENT_TIMELINE_CHANGED, Player.EVENT_PLAYBACK_STATE_CHANGED))
                            wake.trySend(Unit)
                    }
                }
                attachedPlayer?.addListener(listener)
                // A change of current media also wakes the loop so the -1 or stored-position
                // branch is re-evaluated.
                val metadataJob = launch { player.curMediaFlow.collect { wake.trySend(Unit) } }
                try {
                    while (isActive) {
                        val media = player.curMediaFlow.value
                        // matches only accepts a media id that is non-null and, if numeric, equal
                        // to recordingId.
                        val currentMatches = player.matches(recordingId, attachedPlayer?.currentMediaItem?.mediaId)
                        if (media != null && media.id == recordingId) {
                            // When the attached player is on another item, the stored media
                            // position is shown instead of the live one.
                            val position = if (currentMatches) player.displayPosition() else media.position.toLong()
                            // The flag passed is true unless this recording is the one actively
                            // playing.
                            clock.sample(position, !(currentMatches && attachedPlayer?.isPlaying == true))
                            state.position.intValue = clock.position
                        } else state.position.intValue = -1
                        // Sleep until the next line/word change or the next full second, scaled by playback speed
                        val wait = if (currentMatches && attachedPlayer != null && attachedPlayer.isPlaying && state.position.intValue >= 0) {
                            val current = state.position.intValue
                            val contentDelay = timeline.nextChangeAfter(current, showTimeAndWords)?.minus(current)
                            val timeDelay = if (showTimeAndWords) 1000 - current % 1000 else null
                            // Example: current 2300, next change at 2600, times shown: delays 300
                            // and 700, minimum 300; at speed 1.5 the wait is ceil(200) = 200 ms,
                            // never below 8 ms.
                            listOfNotNull(contentDelay, timeDelay).minOrNull()?.let {
                                ceil(it.toDouble() / attachedPlayer.playbackParameters.speed).toLong().coerceAtLeast(8)
                            }
                        } else null
                        // With no timed wait (paused or not matching) the loop blocks until an
                        // event; a timeout yields null and the loop simply resamples.
                        if (wait == null) wake.receive() else withTimeoutOrNull(wait) { wake.receive() }
                    }
                } finally {
                    // Cleanup stops metadata wakes, detaches the listener and closes the channel
                    // so pending sends are dropped.
                    metadataJob.cancel()
                    attachedPlayer?.removeListener(listener)
                    wake.close()
                }
            }
        }
    }
    return state
}

@Composable
fun rememberLyricFollow(list: LazyListState, recordingId: Long, seekRevision: Int = 0): MutableState<Boolean> {
    // Following restarts as true for a new recording or after each seek.
    val follow = remember(list, recordingId, seekRevision) { mutableStateOf(true) }
    LaunchedEffect(list, recordingId, seekRevision) {
        list.interactionSource.interactions.collectLatest { interaction ->
            when (interaction) {
                is DragInteraction.Start -> follow.value = false
                is DragInteraction.Stop, is DragInteraction.Cancel -> {
                    // Waits for any fling to settle, then 4.5 s; a new drag cancels this wait
                    // through collectLatest, keeping follow off.
                    snapshotFlow { list.isScrollInProgress }.first { !it }; delay(4500)
                    follow.value = true
                }
            }
        }
    }
    return follow
}

@Composable
fun FollowLyricLine(
    list: LazyListState,
    timeline: LyricTimeline,
    active: Int,
    position: IntState,
    follow: Boolean,
    seekRevision: Int = 0,
    speed: Float = 1f,
) {
    // Reset to -1 whenever a key changes, so the first run after a seek jumps instead of
    // animating.
    val previous = remember(list, timeline, position, follow, seekRevision) { mutableIntStateOf(-1) }
    LaunchedEffect(list, timeline, active, position, follow, seekRevision) {
        // Nothing to do with follow off, untimed lyrics, or no active line and no position.
        if (!follow || !timeline.hasTiming || active < 0 && position.intValue < 0) return@LaunchedEffect
        val old = previous.intValue
        previous.intValue = active
        // Animate only when moving forward past lines without their own timing
        val sequential = old >= 0 && active > old && (old + 1 until active).all { timeline.lines[it].start == null }
        // Animation needs the target laid out; an off-screen target falls to the jump branch.
        val item = list.layoutInfo.visibleItemsInfo.firstOrNull { it.index == active }
        // A scale factor of 0 means animations are disabled, so the list jumps instead.
        if (sequential && item != null && coroutineContext[MotionDurationScale]?.scaleFactor != 0f) {
            val next = timeline.nextCueAfter(position.intValue)
            // Example: next cue 1200 ms ahead at speed 2 gives gap 600 and duration 252 ms; no
            // next cue assumes 2400, giving 1008 ms at 1x. Speed is floored at 0.1.
            val gap = ((next?.minus(position.intValue) ?: 2400) / speed.coerceAtLeast(.1f))
            val duration = (gap * .42f).coerceIn(1f, 1050f).toInt()
            // Scrolling by the item's offset brings its top to the list's start.
            list.animateScrollBy(item.offset.toFloat(), tween(duration, easing = FastOutSlowInEasing))
        } else list.scrollToItem(active.coerceAtLeast(0))
    }
}

/**
 * Draws a 3 dp wide rounded bar, at most 16 dp tall, vertically centred on the left edge.
 */
fun Modifier.lyricMarker(selected: Boolean, ink: Color): Modifier = drawBehind {
    if (selected) {
        val width = 3.dp.toPx()
        val height = min(size.height, 16.dp.toPx())
        val top = (size.height - height) / 2f
        drawRoundRect(ink, Offset(0f, top), Size(width, height), CornerRadius(width / 2f))
    }
}

// True when the current episode is the given recording and the media id, if numeric, refers to it as well
private fun MediaPlayerBase.matches(recordingId: Long, mediaId: String?): Boolean {
    val current = curMediaFlow.value
    // A non-numeric media id is accepted as long as the current episode matches.
    return current?.id == recordingId && mediaId != null && (mediaId.toLongOrNull()?.let { it == recordingId } ?: true)
}
