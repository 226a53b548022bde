/*
 * Follows one press on a list drag handle through to release: movement past touch slop starts a
 * drag with a preview order, and release either opens the item's menu or moves the item to its
 * previewed slot. The finally block clears the drag and preview state on every exit, including
 * cancellation.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.PlayQueue
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.layout.LayoutCoordinates
import kotlin.math.abs

private suspend fun AwaitPointerEventScope.orderingListGesture(
    handles: Map<Long, Rect>,
    layout: MutableState<LayoutCoordinates?>,
    latestOrder: State<List<Long>>,
    dragged: MutableState<Long?>,
    menuEntry: MutableState<Long?>,
    preview: MutableState<List<Long>?>,
    playlist: PlayQueue,
    pointerY: MutableFloatState,
) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Without layout coordinates the press cannot be mapped, so the gesture ends unconsumed.
    val local = layout.value ?: return
    val downPosition = local.localToWindow(down.position)
    // Handle rectangles are kept in window coordinates, so the press is converted first; a press
    // off every handle is left to other handlers.
    val id = handles.entries.firstOrNull { it.value.contains(downPosition) }?.key ?: return
    val originalOrder = latestOrder.value
    down.consume()
    try {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // A pointer that vanishes or is consumed elsewhere ends the gesture without a move.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (change.isConsumed) break
            if (change.pressed) {
                pointerY.floatValue = change.position.y
                // A drag starts only once the pointer has moved beyond the touch slop
                if (dragged.value == null &&
                    abs(pointerY.floatValue - down.position.y) > viewConfiguration.touchSlop
                ) {
                    preview.value = originalOrder
                    dragged.value = id
                }
                change.consume()
                continue
            }
            // Released: a tap without drag opens the menu; the item moves to its previewed position
            if (dragged.value == null) menuEntry.value = id
            val targetIndex = preview.value?.indexOf(id) ?: -1
            // Example: original [5,7,9] and preview [7,9,5] put id 5 at index 2, so the target is
            // 9; with no preview the index is -1 and there is no move.
            val targetId = originalOrder.getOrNull(targetIndex)
            if (targetId != null) orderingListMove(playlist, id, targetId)
            change.consume()
            break
        }
    } finally {
        dragged.value = null
        preview.value = null
    }
}
