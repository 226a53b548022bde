/*
 * A track tapped while a playlist-linked queue plays, waiting for the user to add it to that queue
 * or to replace the queue; and the add.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.addToQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.specs.EnqueueLocation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

data class MusicPlaybackChoice(val track: Episode, val queue: PlayQueue)

/** Adds the chosen track at the end of its queue, then runs [onAdded]. */
suspend fun addMusicTrackToQueue(choice: MusicPlaybackChoice, onAdded: suspend () -> Unit) {
    addToQueue(listOf(choice.track), choice.queue, EnqueueLocation.BACK)
    onAdded()
}

/** The icon of a library section. */
@Composable
fun librarySectionIcon(section: String): ImageVector = ImageVector.vectorResource(when (section) {
    "music" -> R.drawable.baseline_audiotrack_24
    "podcasts" -> R.drawable.ic_podcast
    "playlists" -> R.drawable.ic_playlist_play
    "tags" -> R.drawable.ic_tag
    "folders", "folderManage" -> R.drawable.ic_folder
    else -> R.drawable.baseline_label_24
})
