/*
 * Callback that clears the open menu entry, so no item's menu shows.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.runtime.MutableState

private class OrderingListClearMenuEntry(private val menuEntry: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        menuEntry.value = null
    }
}
