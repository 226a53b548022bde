/*
 * Blanks the feed operation status text by passing an empty string to setFeedOperationText.
 */
package ac.mdiq.podcini.sourcing.feed

import ac.mdiq.podcini.ui.compose.setFeedOperationText
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.clearFeedOperationText() {
     setFeedOperationText("")
}
