/*
 * Prepares episode 1 without playing it and waits until ExoPlayer is ready. It then starts
 * playback and drives pause, seekDelta and skip on theatre 0's Media3Player, checking after each
 * the simple status, ExoPlayer's own state or the stored episode.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.episodeById
import ac.mdiq.podcini.storage.specs.EpisodeState

import androidx.media3.common.Player
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Pause, seek and skip act on theatre 0's player. */
@RunWith(AndroidJUnit4::class)
class TransportControlsTest {
    @Before
    fun clear() = clearPlayback()

    @After
    fun release() = releasePlayer()

    @Test
    fun pauseSeekAndSkipActOnThePlayer() {
        val first = queuedEpisode(1L, 60, 10_000L)
        queuedEpisode(2L, 60, 20_000L)
        // setStartNow(false) prepares the item at position 0 without playing it.
        PlaybackStarter(first).setStartNow(false).start(0)
        val player = theatres[0].mPlayerFlow.value as Media3Player
        runUntil { player.exoPlayer.playbackState == Player.STATE_READY }
        // A second starter for the same episode makes the prepared player play, and the status
        // reads PLAYING without running the looper.
        PlaybackStarter(first).start()
        assertEquals(PlayerStatusSimple.PLAYING, player.statusSimpleFlow.value)

        player.pause(false)
        assertEquals(PlayerStatusSimple.OTHER, player.statusSimpleFlow.value)
        assertFalse(player.exoPlayer.playWhenReady)

        // Starting from position 0 while paused, a delta of 5 000 ms lands exactly on 5 000.
        player.seekDelta(5_000)
        assertEquals(5_000L, player.exoPlayer.currentPosition)

        // Skipping forward ends episode 1 early, and it is still marked played.
        player.skip(true)
        runUntil { player.curMediaFlow.value?.id == 2L }
        assertEquals(EpisodeState.PLAYED.code, episodeById(1L)?.playState)
    }
}
