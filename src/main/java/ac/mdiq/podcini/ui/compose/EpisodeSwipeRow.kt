/*
 * Swipe-to-act row for an episode list: a pure classifier turns a drag's displacement into
 * horizontal, vertical or undecided, and the composable feeds it pointer deltas until it commits.
 * Horizontal gestures are consumed and slide the content through a graphics layer, while vertical
 * ones are dropped so the list scrolls. The drag offset and the settle job are remembered state
 * shared by the gesture loop, the settle animation and drawing, so each new press cancels a
 * running settle before it resets the offset.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Classifies a drag displacement: vertical once it moves at least [slop] vertically, horizontal
 * once it moves at least twice [slop] horizontally and twice as far horizontally as vertically,
 * otherwise still undecided.
 */
internal fun episodeDragDirection(x: Float, y: Float, slop: Float): EpisodeDragDirection = when {
    // The vertical test runs first, so it wins ties: with slop 8, (x 30, y 8) is Vertical, (16, 7)
    // is Horizontal because 16 ≥ 16 and 16 ≥ 14, and (16, 9) is Vertical.
    abs(y) >= slop -> EpisodeDragDirection.Vertical
    abs(x) >= slop * 2f && abs(x) >= abs(y) * 2f -> EpisodeDragDirection.Horizontal
    else -> EpisodeDragDirection.Pending
}

/**
 * Row that follows a horizontal drag and calls [onSwipe] when released at least 100dp from its
 * resting position; the argument is true for a swipe to the right. Below the threshold, or after
 * the callback, the row animates back to its resting position. Vertical drags are left to the
 * enclosing list. When [enabled] is false, [content] is shown without any gesture handling.
 */
@Composable
fun EpisodeSwipeRow(
    enabled: Boolean,
    onSwipe: (retain: Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    if (!enabled) {
        content()
        return
    }
    // pointerInput keys below must not include onSwipe (a fresh lambda every recomposition
    // would restart the pointer, and with it any in-flight settle animation).
    val latestOnSwipe by rememberUpdatedState(onSwipe)

    val density = LocalDensity.current
    // Converts the threshold to pixels for the current density, for example 275px at density 2.75.
    // Because pointerInput is keyed on this value, a density change restarts the gesture handling.
    val thresholdPx = with(density) { 100.dp.toPx() }
    var dragOffset by remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()
    var settleJob by remember { mutableStateOf<Job?>(null) }

    Box(modifier = Modifier
        .fillMaxWidth()
        .then(if (enabled) Modifier.pointerInput(thresholdPx) {
            try {
                awaitEachGesture {
                    // A down that a child already consumed still starts tracking, because
                    // requireUnconsumed is false.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    // The settle is cancelled before the offset is zeroed, so an old animation
                    // cannot keep writing into dragOffset during the new drag.
                    settleJob?.cancel()
                    dragOffset = 0f
                    var intent = EpisodeDragDirection.Pending
                    var released = false
                    try {
                        while (true) {
                            val event = awaitPointerEvent()
                            // If the tracked pointer is missing from the event, the loop ends
                            // without marking a release, so no swipe fires.
                            val change = event.changes.firstOrNull { it.id == down.id } ?: break
                            if (change.isConsumed) break // a child claimed the gesture
                            // A second pressed pointer ends the gesture.
                            if (event.changes.count { it.pressed } > 1) break
                            if (!change.pressed) {
                                released = true
                                break
                            }
                            val drag = change.position - down.position
                            // The direction is classified only until it commits. After that it is
                            // fixed for the rest of the gesture.
                            if (intent == EpisodeDragDirection.Pending) {
                                intent = episodeDragDirection(
                                    x = drag.x,
                                    y = drag.y,
                                    slop = viewConfiguration.touchSlop,
                                )
                            }
                            when (intent) {
                                // Leave the stream untouched so the list scrolls as normal.
                                EpisodeDragDirection.Vertical -> break
                                EpisodeDragDirection.Horizontal -> {
                                    change.consume() // claim the pointer: own the gesture until up
                                    // The offset is clamped to the row's width in either
                                    // direction.
                                    dragOffset = drag.x.coerceIn(-size.width.toFloat(), size.width.toFloat())
                                }
                                EpisodeDragDirection.Pending -> Unit // below touch slop; keep waiting
                            }
                        }
                        // Only a release ends the loop with released set. Breaks caused by a
                        // vertical drag, a second finger or consumption never fire onSwipe. For
                        // example, with a 275px threshold, releasing at -300px calls
                        // onSwipe(false).
                        if (released && intent == EpisodeDragDirection.Horizontal && abs(dragOffset) >= thresholdPx) {
                            latestOnSwipe(dragOffset > 0f)
                        }
                    } finally {
                        // Animate any remaining offset back to rest, also when the gesture fails.
                        val start = dragOffset
                        // A zero offset launches no animation, and settleJob keeps its earlier
                        // job.
                        if (start != 0f) {
                            settleJob = scope.launch {
                                // Runs a 180ms tween from the release offset to 0, writing each
                                // frame's value into dragOffset.
                                animate(start, 0f, animationSpec = tween(180)) { value, _ ->
                                    dragOffset = value
                                }
                            }
                        }
                    }
                }
            } finally {
                // When the pointer input is cancelled or restarted, stop any settle
                // and leave the row at rest.
                settleJob?.cancel()
                // The cancelled settle may have stopped mid-way, so the offset is forced back to
                // rest.
                dragOffset = 0f
            }
        } else Modifier)) {
        Box(modifier = Modifier.graphicsLayer {
            // Translation only moves the drawn content. Layout and hit testing still use the row's
            // resting bounds.
            translationX = dragOffset
        }) {
            content()
        }
    }
}
