/*
 * Starts a queued 60 s WAV episode through PlaybackStarter and checks two things. Theatre 0's
 * player must hold the episode as soon as start returns, and later report PLAYING with a position
 * above zero.
 */
package ac.mdiq.podcini.playback

import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** PlaybackStarter plays an episode in theatre 0, and its position advances. */
@RunWith(AndroidJUnit4::class)
class StartPlaybackTest {
    @Before
    fun clear() = clearPlayback()

    @After
    fun release() = releasePlayer()

    @Test
    fun startedEpisodePlaysAndAdvances() {
        val episode = queuedEpisode(1L, 60, 10_000L)
        PlaybackStarter(episode).shouldStreamThisTime(null).start()
        val player = theatres[0].mPlayerFlow.value!!
        // Checked straight after start, before any looper step.
        assertEquals(1L, player.curMediaFlow.value?.id)
        // Both conditions must hold together, because PLAYING alone can be reported before the
        // clock has moved the position.
        runUntil { player.statusSimpleFlow.value == PlayerStatusSimple.PLAYING && player.displayPosition() > 0 }
    }
}
