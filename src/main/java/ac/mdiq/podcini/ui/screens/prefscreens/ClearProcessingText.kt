/*
 * Clears the processing text by passing an empty string to setProcessingText.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import androidx.compose.runtime.MutableState

suspend fun clearProcessingText(processingText: MutableState<String>) = setProcessingText(processingText, "")
