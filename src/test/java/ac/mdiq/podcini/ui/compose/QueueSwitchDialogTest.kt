/*
 * Checks the dialog that Play all shows on a playlist while the listening queue, id 100000, is
 * linked to another playlist. A shared setup builds two playlists, links the queue to the first,
 * and stops with the dialog open. Each test then picks one choice and checks the queue's entries
 * and link.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.createPlaylist
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.ui.screens.FreshStart
import ac.mdiq.podcini.ui.screens.Queues
import ac.mdiq.podcini.ui.screens.navTo

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Playing a playlist while the listening queue is linked to another asks whether to add or replace. */
@RunWith(AndroidJUnit4::class)
class QueueSwitchDialogTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Episode ids of the listening queue in position order, so that tests can compare whole
     * sequences.
     */
    private fun queueIds() = realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", 100000L).find().map { it.episodeId }
    /**
     * Null when queue 100000 has no row.
     */
    private fun linked() = realm.query<PlayQueue>("id == $0", 100000L).first().find()?.linkedPlaylistId

    private fun playSecondWhileFirstIsQueued(): Pair<PlayQueue, PlayQueue> {
        val lists = runBlocking {
            // Episodes 8 900 001 to 8 900 004: the first list holds the first two, and the second
            // list holds the last two.
            val episodes = realm.write { (1L..4L).map { copyToRealm(Episode().apply { id = 8_900_000L + it; title = "Switch $it" }) } }
            val first = createPlaylist("First list", episodes.take(2), null)
            val second = createPlaylist("Second list", episodes.drop(2), null)
            // Fills the listening queue with the first list and links it, which is what makes Play
            // all on the second list ask.
            replaceListeningQueue(capturePlaybackSnapshot(episodes.take(2)), episodes[0].id, "First list", first.id)
            first to second
        }
        compose.runOnUiThread { navTo(Queues(lists.second.id)) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Play all")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Play all").performClick()
        // Replace showing means the dialog is open.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Replace")).fetchSemanticsNodes().isNotEmpty() }
        return lists
    }

    @Test
    fun addPutsThePlaylistAfterTheQueue() {
        val (first, _) = playSecondWhileFirstIsQueued()
        compose.onNodeWithText("Add to the queue").performClick()
        compose.waitUntil(5_000) { queueIds().size == 4 }
        // Adding keeps 8 900 001 and 8 900 002 ahead of 8 900 003 and 8 900 004, and the link
        // stays on the first list.
        assertEquals((1L..4L).map { 8_900_000L + it }, queueIds())
        assertEquals(first.id, linked())
    }

    @Test
    fun replacePutsThePlaylistInPlaceOfTheQueue() {
        val (_, second) = playSecondWhileFirstIsQueued()
        compose.onNodeWithText("Replace").performClick()
        // The wait is on the link, and after it the entries are only the second list's two.
        compose.waitUntil(5_000) { linked() == second.id }
        assertEquals(listOf(8_900_003L, 8_900_004L), queueIds())
    }
}
