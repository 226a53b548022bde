/*
 * Registers a source plug-in, opens Search and types a query, then waits for the plug-in's result
 * Talk 2 to appear.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.sourcing.registerStandInPlugin

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Search shows what a source plug-in's media searcher finds. */
@RunWith(AndroidJUnit4::class)
class PluginSearchTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun searchShowsThePluginsEpisodes() {
        registerStandInPlugin(2)
        compose.runOnUiThread { selectPrimary(Search) }
        // The lower-case query talk 2 is expected to find Talk 2. performTextReplacement replaces
        // any text already in the field rather than appending to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("talk 2")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Talk 2")).fetchSemanticsNodes().isNotEmpty() }
    }
}
