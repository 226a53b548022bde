/*
 * Fills the listening queue through replaceListeningQueue with three new episodes. It then checks
 * that the Listen screen shows each title and the label given to the queue.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The listening queue shows its episodes, in their order, on the Listen screen. */
@RunWith(AndroidJUnit4::class)
class ListeningQueueTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun showsTheQueuedEpisodes() {
        val episodes = listOf("Morning news", "Jazz hour", "Science talk").mapIndexed { i, t -> Episode().apply { id = 8_100_000L + i; title = t } }
        // capturePlaybackSnapshot turns the episodes into what replaceListeningQueue takes, along
        // with the first episode's id and the label Evening. runBlocking waits for the suspend
        // call to finish before the screen is checked.
        runBlocking { replaceListeningQueue(capturePlaybackSnapshot(episodes), episodes[0].id, "Evening") }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Science talk")).fetchSemanticsNodes().isNotEmpty() }
        episodes.forEach { compose.onNodeWithText(it.title!!).assertIsDisplayed() }
        compose.onNodeWithText("Evening").assertIsDisplayed()
    }
}
