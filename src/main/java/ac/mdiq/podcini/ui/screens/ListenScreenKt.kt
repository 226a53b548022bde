/*
 * Helpers that copy an episode list into a flow, restore the previous listening-queue episode into
 * the player, and import a local folder before opening the Library's folders view. Storage work
 * runs on the IO dispatcher and navigation on Main.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.MediaPlayerBase
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.sourcing.feed.loadLocalFolder
import ac.mdiq.podcini.storage.database.undoListeningQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.utils.UserError
import android.net.Uri
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * A null list becomes empty, so the flow never holds null.
 */
private fun syncDetails(details: MutableStateFlow<List<Episode>>, items: State<List<Episode>?>) {
    details.value = items.value ?: emptyList()
}

private suspend fun startRestoredEpisode(player: State<MediaPlayerBase?>) {
    // Pause the current player before restoring the previous listening queue episode.
    player.value?.pause(false)
    // If undo yields no episode, the player stays paused and nothing is restored.
    val episode = withContext(Dispatchers.IO) { undoListeningQueue() } ?: return
    PlaybackStarter(episode).shouldStreamThisTime(null).setStartNow(false).start(0)
}

private suspend fun loadLocalFolderForListen(uri: Uri) {
    try {
        loadLocalFolder(uri)
        // Navigation happens only after the import succeeds, and any exception from either step is
        // reported as a storage error.
        withContext(Dispatchers.Main) { openLibrary(LibraryDestination("folders")) }
    } catch (e: Exception) { UserError.Storage.report("Listen", e) }
}
