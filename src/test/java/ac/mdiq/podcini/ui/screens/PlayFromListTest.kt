/*
 * Queues two episodes with queuedEpisode and taps the second row's Play button. It then waits
 * until theatre 0's player reports that episode as its current media.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.queuedEpisode
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Playing an episode from the listening queue's list starts it in the player of theatre 0. */
@RunWith(AndroidJUnit4::class)
class PlayFromListTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun playingAnEpisodeStartsItInTheatreZero() {
        queuedEpisode(8_400_001L, 30, 10_000L)
        val second = queuedEpisode(8_400_002L, 30, 20_000L)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Episode 8400002")).fetchSemanticsNodes().isNotEmpty() }
        // Index 1 picks the second Play button, taken here as the row of the second queued
        // episode. Its title is waited for first so both rows exist.
        compose.onAllNodesWithContentDescription("Play")[1].performClick()
        runUntil { theatres[0].mPlayerFlow.value?.curMediaFlow?.value?.id == second.id }
    }
}
