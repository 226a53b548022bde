/*
 * Saves the queue's repeat flag through upsert and returns the upserted queue.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.ListeningRepeatMode
import ac.mdiq.podcini.storage.model.PlayQueue

import androidx.compose.runtime.State

suspend fun setRepeatQueue(queue: State<PlayQueue>, nextMode: ListeningRepeatMode): PlayQueue {
    // Only ALL sets the flag, and any other mode clears it.
    return upsert(queue.value) { p -> p.repeatQueue = nextMode == ListeningRepeatMode.ALL }
}
