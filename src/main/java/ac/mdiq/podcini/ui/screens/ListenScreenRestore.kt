/*
 * Pauses any current player, loads the restored episode off the main thread, then, if one exists,
 * prepares it for playback without starting immediately.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.MediaPlayerBase
import ac.mdiq.podcini.playback.PlaybackStarter
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun restoreAndStart(player: State<MediaPlayerBase?>) {
    player.value?.pause(false)
    val start = withContext(Dispatchers.IO) { restoreListeningQueue() }
    if (start != null) PlaybackStarter(start).shouldStreamThisTime(null).setStartNow(false).start(0)
}
