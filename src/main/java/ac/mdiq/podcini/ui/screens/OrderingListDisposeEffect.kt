/*
 * Drops an item's handle rectangle from the shared map when its effect is disposed, so later
 * presses cannot hit a removed item.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Rect

private class OrderingListDisposeEffect(
    private val handles: MutableMap<Long, Rect>,
    private val id: Long,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope) = scope.onDispose { handles.remove(id) }
}
