/*
 * Pauses the current player if there is one, then restores the listening queue on the IO
 * dispatcher and hands any restored episode to PlaybackStarter with start-now off.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.MediaPlayerBase
import ac.mdiq.podcini.playback.PlaybackStarter

import androidx.compose.runtime.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resumeRestoredEpisode(player: State<MediaPlayerBase?>) {
    player.value?.pause(false)
    val restored = withContext(Dispatchers.IO) { restoreListeningQueue() }
    if (restored != null) {
        PlaybackStarter(restored)
            .shouldStreamThisTime(null)
            .setStartNow(false)
            .start(0)
    }
}
