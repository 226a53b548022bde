/*
 * Drag-start handler that zeroes the shared drag distance, so each gesture is measured from its
 * own starting point.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class MusicPlayerDragResetLambda(private val distanceDelegate: MutableFloatState) {
    suspend operator fun invoke(scope: CoroutineScope, offset: Offset) {
        distanceDelegate.floatValue = 0f
    }
}
