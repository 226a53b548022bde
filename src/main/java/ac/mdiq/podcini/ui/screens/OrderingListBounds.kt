/*
 * Layout callback that records an item's handle bounds in window coordinates, keyed by id, which
 * the gesture uses to hit-test presses.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

private class OrderingListBounds(
    private val handles: MutableMap<Long, Rect>,
    private val id: Long,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        handles[id] = coordinates.boundsInWindow()
    }
}
