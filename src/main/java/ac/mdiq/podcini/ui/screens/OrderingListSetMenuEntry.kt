/*
 * Callback that marks the given item as the one whose menu is open.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.runtime.MutableState

private class OrderingListSetMenuEntry(
    private val id: Long,
    private val menuEntry: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        menuEntry.value = id
    }
}
