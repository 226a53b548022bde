/*
 * Merges a found lookup into shared Compose state and decides whether it may replace the current
 * one.
 */
package ac.mdiq.podcini.lyrics

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Publish the found lookup on the main thread; a manual override is only replaced by another override.
internal suspend fun onLookupFound(found: Lookup, lookup: MutableState<Lookup>) = withContext(Dispatchers.Main.immediate) {
    // An override always replaces the current lookup, while a plain result only replaces a plain
    // one.
    if (!lookup.value.override || found.override) lookup.value = found
}
