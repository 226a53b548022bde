/*
 * Click handler that navigates to the queues screen with this playlist's id preselected.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PlaylistRow

class OpenQueuesAction(private val playlist: PlaylistRow): () -> Unit {
    override fun invoke() {
        navTo(Queues(routeSelectedQueueId = playlist.id))
    }
}
