/*
 * Removes the given episodes from the current active queue, then stores each one again through
 * upsert, so the queue change and the saved episodes are handled in one call.
 */
package ac.mdiq.podcini.sync

import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.storage.database.removeFromQueue
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode

internal suspend fun processEpisodeActions(updatedItems: List<Episode>) {
        removeFromQueue(actQueueFlow.value, updatedItems)
        // write each episode back unchanged
        for (episode in updatedItems) {
            upsert(episode) {}
        }
    }
