/*
 * Appends the given episodes to the back of the chosen play queue through the shared
 * queue-insertion routine.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.specs.EnqueueLocation

internal suspend fun addEpisodesToQueue(items: List<Episode>, list: PlayQueue) {
    addToQueue(items, list, EnqueueLocation.BACK)
}
