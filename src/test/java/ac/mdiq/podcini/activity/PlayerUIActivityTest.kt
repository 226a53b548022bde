/*
 * Starts an episode in theatre 0 from the test, waits until its player is ready, then clicks the
 * bar's controls and checks the player's status after each click. Each test starts after
 * clearPlayback and ends with releasePlayer.
 */
package ac.mdiq.podcini.activity

import ac.mdiq.podcini.playback.Media3Player
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.PlayerStatusSimple
import ac.mdiq.podcini.playback.clearPlayback
import ac.mdiq.podcini.playback.queuedEpisode
import ac.mdiq.podcini.playback.releasePlayer
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The floating player bar shows the title of theatre 0's episode, and its play/pause control drives the player. */
@RunWith(AndroidJUnit4::class)
class PlayerUIActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<PlayerUIActivity>()

    @Before
    fun clear() = clearPlayback()

    @After
    fun release() = releasePlayer()

    @Test
    fun showsTitleAndPlayPauseDrivesThePlayer() {
        // The first Play click is expected to bring PLAYING, so the episode must not be playing
        // yet after this start.
        PlaybackStarter(queuedEpisode(1L, 60, 10_000L)).setStartNow(false).start(0)
        // The cast gives access to exoPlayer, and it throws if theatre 0 holds another kind of
        // player.
        val player = theatres[0].mPlayerFlow.value as Media3Player
        // The title is checked only once ExoPlayer reports READY.
        runUntil { player.exoPlayer.playbackState == Player.STATE_READY }
        compose.onNodeWithText("Episode 1").assertIsDisplayed()

        compose.onNodeWithContentDescription("Play").performClick()
        assertEquals(PlayerStatusSimple.PLAYING, player.statusSimpleFlow.value)
        compose.onNodeWithContentDescription("Pause").performClick()
        assertEquals(PlayerStatusSimple.OTHER, player.statusSimpleFlow.value)
        // After Pause the description is back to "Play", so the control follows the player's
        // status.
        compose.onNodeWithContentDescription("Play").assertIsDisplayed()
    }
}
