/*
 * Drives the player card of theatre 0 through its content and state descriptions, then checks the
 * effect on the Media3Player's ExoPlayer or on actQueueFlow. Playback is started on the UI thread
 * with PlaybackStarter. FreshStart is ordered before the compose rule, so the database and player
 * are cleared before the activity starts.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.ClockedAudioTrack
import ac.mdiq.podcini.playback.Media3Player
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.PlayerStatusSimple
import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.playback.queuedEpisode
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.playback.wavFile
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.screens.FreshStart

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The main screen's player card (CurrentItemPlayer) for the episode of theatre 0. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ClockedAudioTrack::class])
class CurrentItemPlayerTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** Waits with the clock going on, which the player's audio track plays by. */
    private fun waitFor(matcher: androidx.compose.ui.test.SemanticsMatcher) =
        runUntil { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Fails if theatre 0 holds no player or a player of another kind, so it is only called after
     * playback was started.
     */
    private fun player() = theatres[0].mPlayerFlow.value as Media3Player

    @Test
    fun showsTheEpisodeAndItsControlsMoveThePlayer() {
        // Not queued, so the Listen screen's list shows no second play button.
        val episode = Episode().apply { id = 8_600_001L; title = "Card episode"; fileUrl = wavFile("card.wav", 90).toURI().toString() }
        realm.writeBlocking { copyToRealm(episode) }
        compose.runOnUiThread { PlaybackStarter(episode).start(0) }
        // The title showing means the card is up, and Pause showing means playback has begun.
        waitFor(hasText("Card episode"))
        waitFor(hasContentDescription("Pause"))
        compose.onNode(hasContentDescription("Pause")).performClick()
        waitFor(hasContentDescription("Play"))
        assertFalse(player().exoPlayer.playWhenReady)
        compose.onNode(hasContentDescription("Play")).performClick()
        waitFor(hasContentDescription("Pause"))
        // Pausing again before the seeks keeps the position from moving between a click and its
        // assertion.
        compose.onNode(hasContentDescription("Pause")).performClick()
        runUntil { !player().exoPlayer.playWhenReady }

        compose.runOnUiThread { player().seekTo(30_000) }
        // Worked: 30 000 ms plus 30 s is 60 000 ms, then minus 10 s gives 50 000 ms. Each position
        // is read right after its click, with no wait.
        compose.onNode(hasContentDescription("Fast forward 30 seconds")).performClick()
        assertEquals(60_000L, player().exoPlayer.currentPosition)
        compose.onNode(hasContentDescription("Rewind 10 seconds")).performClick()
        assertEquals(50_000L, player().exoPlayer.currentPosition)

        // Hiding the card leaves an Expand control, and expanding it brings Hide player back.
        compose.onNode(hasContentDescription("Hide player")).performClick()
        waitFor(hasContentDescription("Expand"))
        compose.onNode(hasContentDescription("Expand")).performClick()
        waitFor(hasContentDescription("Hide player"))
    }

    @Test
    fun shuffleAndRepeatChangeTheQueuesMode() {
        val first = queuedEpisode(8_600_011L, 30, 10_000L)
        queuedEpisode(8_600_012L, 30, 20_000L)
        queuedEpisode(8_600_013L, 30, 30_000L)
        // Started with setStartNow(false), so the test waits for the card's Hide player control
        // rather than for Pause.
        compose.runOnUiThread { PlaybackStarter(first).setStartNow(false).start(0) }
        waitFor(hasContentDescription("Hide player"))

        // The card's toggles come after the Listen screen's own ones.
        compose.onAllNodes(hasStateDescription("Shuffle off")).onLast().performClick()
        // Shuffle counts as applied once the queue keeps a non-empty list of unshuffled entry ids.
        compose.waitUntil(5_000) { actQueueFlow.value.unshuffledEntryIds.isNotEmpty() }
        compose.onAllNodes(hasStateDescription("Repeat off")).onLast().performClick()
        // Repeat shows up as the queue's repeatQueue flag turning true.
        compose.waitUntil(5_000) { actQueueFlow.value.repeatQueue }
    }
}
