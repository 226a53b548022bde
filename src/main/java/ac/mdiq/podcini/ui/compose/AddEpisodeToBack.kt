/*
 * Appends one episode to the end of the active queue.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EnqueueLocation

suspend fun addEpisodeToBack(episode: Lazy<Episode>) {
    // Uses whatever queue actQueueFlow holds at the moment of the call.
    addToQueue(listOf(episode.value), actQueueFlow.value, EnqueueLocation.BACK)
}
