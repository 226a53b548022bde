/*
 * Returns a lambda that forwards each chosen destination to visit, bound to
 * the captured stack and stackJson.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

fun unifiedLibraryScreenVisitAction(
    stack: MutableList<LibraryDestination>,
    stackJson: MutableState<String>
): (LibraryDestination) -> Unit = { destination -> visit(stack, stackJson, destination) }
