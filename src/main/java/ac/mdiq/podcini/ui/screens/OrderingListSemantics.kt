/*
 * Builds accessibility actions that move an item one step up or down in the saved order, each
 * handing the item and its neighbour's id to orderingListMove and reporting success.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.PlayQueue
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions

internal class OrderingListSemantics(
    private val savedOrder: List<Long>,
    private val index: Int,
    private val up: String,
    private val id: Long,
    private val playlist: PlayQueue,
    private val down: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The first item gets no up action and the last no down action, because getOrNull yields
        // null there and listOfNotNull drops it.
        semantics.customActions = listOfNotNull(
            savedOrder.getOrNull(index - 1)?.let { targetId ->
                CustomAccessibilityAction(up) {
                    orderingListMove(playlist, id, targetId)
                    true
                }
            },
            savedOrder.getOrNull(index + 1)?.let { targetId ->
                CustomAccessibilityAction(down) {
                    orderingListMove(playlist, id, targetId)
                    true
                }
            }
        )
    }
}
