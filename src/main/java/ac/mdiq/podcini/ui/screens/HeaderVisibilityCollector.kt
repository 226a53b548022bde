/*
 * Feeds the values of a Boolean flow into a Compose state that may be absent.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/** Mirrors each emitted value into the header visibility state, if there is one. */
private class HeaderVisibilityCollector(private val headerVisibility: MutableState<Boolean>?) : FlowCollector<Boolean> {
    /**
     * If the state is null, each value is dropped and collection carries on.
     */
    override suspend fun emit(value: Boolean) { headerVisibility?.value = value }
}
