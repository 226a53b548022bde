/*
 * Wraps back in a no-argument lambda that captures the given stack and
 * stackJson.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.MutableState

fun unifiedLibraryScreenBackAction(
    stack: MutableList<LibraryDestination>,
    stackJson: MutableState<String>
): () -> Unit = { back(stack, stackJson) }
