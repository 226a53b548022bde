/*
 * Lets a nested scrollable be swiped down to dismiss. Downward scroll that the child leaves over
 * adds to pull, and each change is reported through currentOnMove. A fling ends the gesture, resets
 * the offset, and dismisses once pull has reached threshold.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class SwipeDownDismissConnection(private val currentOnMove: State<(Float) -> Unit>,
                                 private val threshold: Float,
                                 private val currentOnDismiss: State<() -> Unit>
) : NestedScrollConnection {

    /**
     * Downward pull in pixels for the current gesture; drag keeps it at zero or above.
     */
    private var pull = 0f

    suspend override fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }

    private fun drag(delta: Float): Offset {
        val previous = pull
        pull = (pull + delta).coerceAtLeast(0f)
        currentOnMove.value.invoke(pull)
        // Reports only the change actually applied: with pull 30 and delta −50, it consumes −30
        // and leaves −20 for the child to scroll.
        return Offset(0f, pull - previous)
    }

    /**
     * While pulled, upward scroll shrinks the pull before the child scrolls.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (pull > 0f && source == NestedScrollSource.UserInput) drag(available.y) else Offset.Zero

    /**
     * Downward scroll is only left over once the child is at its top, so that is where the pull
     * starts.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (available.y > 0f && source == NestedScrollSource.UserInput) drag(available.y) else Offset.Zero

    suspend override fun onPreFling(available: Velocity): Velocity {
        if (pull == 0f) return Velocity.Zero
        val shouldDismiss = pull >= threshold
        pull = 0f
        currentOnMove.value.invoke(0f)
        if (shouldDismiss) currentOnDismiss.value.invoke()
        // Consumes the vertical fling velocity so the child does not fling after a pull is
        // released.
        return Velocity(0f, available.y)
    }
}
