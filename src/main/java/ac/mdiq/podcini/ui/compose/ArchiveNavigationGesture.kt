/*
 * Handles one press on a container item: a release before the long-press timeout is a tap and
 * calls onClick. Otherwise it gives haptic feedback and marks the item in draggingId. If the
 * pointer is released or stays within touch slop until the deadline, the id goes to
 * pendingOptionsId. Once dragging, hovering over another listed item calls move, and on release
 * the order is passed to edit.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.LibraryBrowsePreferences
import android.os.SystemClock
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlinx.coroutines.CoroutineScope

suspend fun AwaitPointerEventScope.archiveNavigationGesture(
    haptic: HapticFeedback,
    itemBounds: MutableMap<String, Rect>,
    itemId: String,
    onClick: () -> Unit,
    draggingId: MutableState<String?>,
    pendingOptionsId: MutableState<String?>,
    currentOrder: MutableState<List<String>>,
    scope: CoroutineScope
) {
    val currentDown = awaitFirstDown()
    // A null result means the long-press timeout passed; a non-null pair with a null second means
    // the press was cancelled, which returns without onClick.
    val tap = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
        true to waitForUpOrCancellation()
    }
    if (tap != null) {
        tap.second?.let {
            it.consume()
            onClick()
        }
        return
    }

    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    // Pointer positions are local to the item, so adding its top-left places them in the same
    // space as itemBounds, e.g. top-left (0,200) plus local (30,10) gives (30,210).
    val screenStart = itemBounds[itemId]?.topLeft ?: Offset.Zero
    val startPosition = screenStart + currentDown.position
    var dragging = false
    // Without movement past the touch slop within 600 ms, the options menu is opened instead of dragging
    val dragDeadline = SystemClock.uptimeMillis() + 600L
    try {
        draggingId.value = itemId
        while (true) {
            val nextEvent = if (dragging) awaitPointerEvent()
            else withTimeoutOrNull((dragDeadline - SystemClock.uptimeMillis()).coerceAtLeast(1L)) {
                awaitPointerEvent()
            }
            if (nextEvent == null) {
                pendingOptionsId.value = itemId
                break
            }
            // If the original pointer drops out of the event, the gesture ends without opening
            // options or saving the order.
            val change = nextEvent.changes.firstOrNull { it.id == currentDown.id } ?: break
            val currentPosition = ((itemBounds[itemId]?.topLeft ?: Offset.Zero) + change.position)
            if (!change.pressed) {
                change.consume()
                if (dragging) {
                    val order = currentOrder.value
                    editBrowsePreferences(scope) { it.copy(drawerOrder = order) }
                }
                else pendingOptionsId.value = itemId
                break
            }
            change.consume()
            if (!dragging && (currentPosition - startPosition).getDistance() > viewConfiguration.touchSlop)
                dragging = true
            if (!dragging) continue
            // The first matching entry in the map's iteration order wins.
            val target = itemBounds.entries.firstOrNull { (id, rect) ->
                id != itemId && id in currentOrder.value && rect.contains(currentPosition)
            }
            target?.let { moveItem(currentOrder, itemId, it.key) }
        }
    } finally {
        // Runs on every exit, including coroutine cancellation.
        draggingId.value = null
    }
}
