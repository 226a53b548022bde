/*
 * Toggles one feed's membership in a shared list of chosen feed ids, assigning a new list so state
 * readers see the change.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.Feed
import androidx.compose.runtime.MutableState

/** Adds or removes one feed's id according to the checkbox state and writes the updated id list back. */
internal class FeedToggleListener(private val feed: Feed, private val chosen: MutableState<List<Long>>) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        val current = chosen.value
        // Checking a feed whose id is already present adds it again, and unchecking removes only
        // the first occurrence.
        chosen.value = if (on) current + feed.id else current - feed.id
    }
}
