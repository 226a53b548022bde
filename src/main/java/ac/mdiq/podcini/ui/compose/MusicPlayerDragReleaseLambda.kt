/*
 * Drag-end handler that uses the accumulated distance to decide whether to toggle the player,
 * trigger a pull-down, or snap back.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

class MusicPlayerDragReleaseLambda(private val expanding: Boolean,
                                   private val threshold: Float,
                                   private val onChange: () -> Unit,
                                   private val onPullDown: (() -> Unit)?,
                                   private val move: (Float) -> Unit,
                                   private val distance: MutableFloatState
) {
    suspend operator fun invoke(scope: CoroutineScope, velocity: Float) {
        // When expanding, the drag counts as upward (negative): with threshold 100, −120 calls
        // onChange and +130 calls onPullDown. When collapsed, +120 calls onChange, and the offset
        // always returns to 0.
        if ((if (expanding) -distance.floatValue else distance.floatValue) >= threshold)
            onChange()
        else if (expanding && distance.floatValue >= threshold) onPullDown?.invoke()
        move(0f)
    }
}
