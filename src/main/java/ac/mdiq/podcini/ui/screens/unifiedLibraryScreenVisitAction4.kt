/*
 * The returned lambda captures stack and stackJson once and calls visit with
 * them for every destination it receives.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

fun unifiedLibraryScreenVisitAction4(
    stack: MutableList<LibraryDestination>,
    stackJson: MutableState<String>
): (LibraryDestination) -> Unit = { destination -> visit(stack, stackJson, destination) }
