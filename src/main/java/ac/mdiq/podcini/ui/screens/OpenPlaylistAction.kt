/*
 * Callback that navigates to the Queues screen for the given playlist's id.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.PlaylistRow

private class OpenPlaylistAction(
    private val playlist: PlaylistRow,
) : () -> Unit {
    override fun invoke() {
        navTo(Queues(playlist.id))
    }
}
