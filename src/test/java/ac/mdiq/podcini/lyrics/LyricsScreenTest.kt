/*
 * Renders LyricsScreen for an episode through Compose's test rule while ServicesServer answers the
 * lookups. The test then waits for a candidate with a live title, clicks it, and waits until that
 * candidate's timed text appears on screen. The server is installed when the class instance is
 * built and closed after each test.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.storage.model.Episode

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

import standin.ServicesServer

/** The lyrics screen looks the song up, lists the candidates and shows the picked one as editable text. */
@RunWith(AndroidJUnit4::class)
class LyricsScreenTest {
    @get:Rule val compose = createComposeRule()
    /**
     * Installed at construction, before setContent starts any lookup.
     */
    private val server = ServicesServer().apply { install() }

    @After
    fun stop() = server.close()

    @Test
    fun screenListsCandidatesAndEditsThePickedOne() {
        val episode = Episode().apply { id = 401L; title = "Morning Light"; artist = "The Example Band"; album = "First Songs"; duration = 180_000 }
        compose.setContent { LyricsScreen(episode) }
        val live = "KuGou: The Example Band – Morning Light (Live)"
        // Allows up to 20 s for the search to list this candidate and polls until a node with
        // exactly this text exists.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(live)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(live).performClick()
        // substring = true because the shown text holds more than this one line; the timestamps
        // have three decimal places here.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("[00:04.000]Here comes the morning light", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }
}
