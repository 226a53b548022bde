/*
 * When invoked, it appends every given episode to the back of the active queue.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EnqueueLocation

import kotlinx.coroutines.CoroutineScope

class PlaylistAddToQueueAction(private val items: List<Episode>,) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The target queue is whatever actQueueFlow holds at call time.
        addToQueue(items, actQueueFlow.value, EnqueueLocation.BACK)
    }
}
