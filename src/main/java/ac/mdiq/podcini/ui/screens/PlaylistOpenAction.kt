/*
 * When invoked, it opens the queue screen for this playlist's id through navTo.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PlaylistRow

private class PlaylistOpenAction(private val playlist: PlaylistRow) : () -> Unit {
    override fun invoke() {
        navTo(Queues(playlist.id))
    }
}
