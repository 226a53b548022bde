/*
 * Drag-start handler that zeroes the shared drag distance, so each gesture is measured from its
 * own starting point.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

class MusicPlayerDragResetLambda(private val distance: MutableFloatState) {
    suspend operator fun invoke(scope: CoroutineScope, offset: Offset) {
        distance.floatValue = 0f
    }
}
