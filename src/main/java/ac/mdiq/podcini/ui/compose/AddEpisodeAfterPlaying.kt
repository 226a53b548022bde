/*
 * Inserts one episode into the active queue directly after the item that is currently playing.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EnqueueLocation

suspend fun addEpisodeAfterPlaying(episode: Lazy<Episode>) {
    // The lazy episode is resolved only when this call runs.
    addToQueue(listOf(episode.value), actQueueFlow.value, EnqueueLocation.AFTER_CURRENTLY_PLAYING)
}
