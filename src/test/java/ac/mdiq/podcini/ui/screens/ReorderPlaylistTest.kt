/*
 * Creates a playlist of three stored episodes and opens its Queues destination. It turns on
 * ordering mode with Edit order, selects Gamma and presses Move up. It then reads the stored entry
 * order until Gamma sits between Alpha and Beta.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.storage.database.createPlaylist
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.QueueEntry

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** In a playlist's ordering mode, moving an entry up puts it before its neighbour. */
@RunWith(AndroidJUnit4::class)
class ReorderPlaylistTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun moveUpMovesTheEntry() {
        val playlist = runBlocking {
            // Ids 8300000, 8300001 and 8300002 follow the titles Alpha, Beta and Gamma, in the
            // order the list is passed to createPlaylist.
            val episodes = realm.write { listOf("Alpha", "Beta", "Gamma").mapIndexed { i, t -> copyToRealm(Episode().apply { id = 8_300_000L + i; title = t }) } }
            createPlaylist("Mix", episodes, null)
        }
        compose.runOnUiThread { navTo(Queues(playlist.id)) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Gamma")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Edit order").performClick()
        compose.onNodeWithText("Gamma").performClick()
        compose.onNodeWithContentDescription("Move up").performClick()
        // The order comes from the playlist's QueueEntry rows sorted by position, so the check
        // covers what is stored, not only what is drawn.
        val order = { realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", playlist.id).find().map { it.episodeId } }
        compose.waitUntil(5_000) { order() == listOf(8_300_000L, 8_300_002L, 8_300_001L) }
    }
}
