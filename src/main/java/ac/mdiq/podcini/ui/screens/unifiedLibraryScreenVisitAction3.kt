/*
 * Returns a lambda that, like unifiedLibraryScreenVisitAction, sends each destination to
 * visit with the captured stack and stackJson.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

fun unifiedLibraryScreenVisitAction3(
    stack: MutableList<LibraryDestination>,
    stackJson: MutableState<String>
): (LibraryDestination) -> Unit = { destination -> visit(stack, stackJson, destination) }
