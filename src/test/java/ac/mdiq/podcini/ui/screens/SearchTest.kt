/*
 * Stores two playable episodes and a tagged playlist holding both. It then types three queries
 * into Search, a title word, the playlist tag and a second title word, and checks what each shows
 * and hides. Finally it plays the found episode in theatre 0.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.playback.wavFile
import ac.mdiq.podcini.storage.database.createPlaylist
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Search finds an episode by a word of its title and a playlist by its tag; a found episode plays. */
@RunWith(AndroidJUnit4::class)
class SearchTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun findsByTitleWordAndPlaylistTagAndPlaysAResult() {
        runBlocking {
            val episodes = realm.write {
                listOf("Harbour lights at dusk", "Mountain weather").mapIndexed { i, title ->
                    copyToRealm(Episode().apply { id = 8_600_001L + i; this.title = title; fileUrl = wavFile("s$i.wav", 30).toURI().toString() })
                }
            }
            val playlist = createPlaylist("Evening set", episodes, null)
            // findLatest brings the playlist returned by createPlaylist into this write
            // transaction, where its tags can be changed.
            realm.write { findLatest(playlist)!!.tags.add("ambient") }
        }
        compose.runOnUiThread { selectPrimary(Search) }
        compose.onNode(hasSetTextAction()).performTextReplacement("harbour")
        compose.waitUntil(5_000) { shows("Harbour lights at dusk") }
        // The lower-case harbour finds Harbour lights at dusk but neither the other episode nor
        // the playlist, whose tag does not match.
        check(!shows("Mountain weather") && !shows("Evening set"))

        compose.onNode(hasSetTextAction()).performTextReplacement("ambient")
        compose.waitUntil(5_000) { shows("Evening set") }
        // The tag query lists the playlist but not the episode titled Harbour lights at dusk.
        check(!shows("Harbour lights at dusk"))

        compose.onNode(hasSetTextAction()).performTextReplacement("weather")
        compose.waitUntil(5_000) { shows("Mountain weather") }
        // With only Mountain weather listed, the first Play button is its own, so id 8600002 is
        // what theatre 0 should report.
        compose.onAllNodesWithContentDescription("Play")[0].performClick()
        runUntil { theatres[0].mPlayerFlow.value?.curMediaFlow?.value?.id == 8_600_002L }
    }
}
