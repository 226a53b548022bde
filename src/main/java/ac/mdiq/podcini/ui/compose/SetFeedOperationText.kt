/*
 * The text of the feed operation running now (e.g. a refresh), blank when none runs; the main
 * screen shows it.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.runtime.mutableStateOf

private val feedOperation = mutableStateOf("")

val feedOperationText: String get() = feedOperation.value

fun setFeedOperationText(text: String) {
    feedOperation.value = text
}
