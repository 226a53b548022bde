/*
 * Stores four episodes with set lastPlayedTime values, opens the History facet, and reads the
 * on-screen order of their titles. It checks the default order first and the order after switching
 * the sort to episode title.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** History lists the played episodes, last played first, and sorts them again when the order changes. */
@RunWith(AndroidJUnit4::class)
class HistoryTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Keeps only the titles that have a node and orders them top to bottom by boundsInRoot.top.
     * The result is therefore the visual order, not the order of the given list.
     */
    private fun shown(titles: List<String>): List<String> =
        titles.filter { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
            .sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }

    @Test
    fun listsPlayedEpisodesLastPlayedFirstAndResorts() {
        val titles = listOf("Alpha", "Bravo", "Charlie", "Delta")
        realm.writeBlocking {
            // Delta gets 0, and only three titles are expected, so an episode with lastPlayedTime
            // 0 stays out of History. The others, at 3000, 2000 and 1000, come out as Alpha,
            // Charlie, Bravo.
            listOf(3_000L, 1_000L, 2_000L, 0L).forEachIndexed { i, played ->
                copyToRealm(Episode().apply { id = 8_700_001L + i; title = titles[i]; lastPlayedTime = played })
            }
        }
        compose.runOnUiThread { navTo(Facets("History")) }
        compose.waitUntil(5_000) { shown(titles).size == 3 }
        assertEquals(listOf("Alpha", "Charlie", "Bravo"), shown(titles))

        compose.onNodeWithText("Episode title").performClick()
        compose.waitUntil(5_000) { shown(titles) == listOf("Charlie", "Bravo", "Alpha") }
    }
}
