/*
 * Creates a playlist of two stored episodes and fills the listening queue from it. It then taps
 * the From Road trip label on the Listen screen and expects the Queues destination for that
 * playlist to open, showing its title, its episode count and Play all.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.createPlaylist
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Tapping the playlist the listening queue was filled from opens that playlist. */
@RunWith(AndroidJUnit4::class)
class OpenPlaylistTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun tappingThePlaylistOpensIt() {
        val playlist = runBlocking {
            // The episodes are stored first, and the managed objects returned by copyToRealm are
            // passed on to createPlaylist.
            val episodes = realm.write { (1L..2L).map { copyToRealm(Episode().apply { id = 8_200_000L + it; title = "Track $it" }) } }
            createPlaylist("Road trip", episodes, null).also {
                // Passing the new playlist's id as the last argument is what lets the label lead
                // back to it. also returns the playlist out of runBlocking for the later check.
                replaceListeningQueue(capturePlaybackSnapshot(episodes), episodes[0].id, "Road trip", it.id)
            }
        }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("From Road trip")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("From Road trip").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("2 episodes")).fetchSemanticsNodes().isNotEmpty() }
        // The top of backStack has to equal a Queues destination built from the same playlist id.
        assertEquals(Queues(playlist.id), backStack.last())
        compose.onNodeWithText("Road trip").assertIsDisplayed()
        compose.onNodeWithText("Play all").assertIsDisplayed()
    }
}
