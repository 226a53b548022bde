/*
 * Zero-argument callback that passes the held stack and its JSON state to back wherever a plain ()
 * -> Unit is expected.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

internal class BackAction(
    private val stack: List<LibraryDestination>,
    private val stackJsonState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        back(stack, stackJsonState)
    }
}
