/*
 * Returns a lambda that passes each destination to change along with the
 * captured stack and its stackJson state.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

fun unifiedLibraryScreenChangeAction(
    stack: MutableList<LibraryDestination>,
    stackJson: MutableState<String>
): (LibraryDestination) -> Unit = { destination -> change(stack, stackJson, destination) }
