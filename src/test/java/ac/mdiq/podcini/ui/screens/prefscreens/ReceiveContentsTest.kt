/*
 * Opens the Receive contents dialog in a 400dp-wide window, launching MainActivity through
 * ActivityScenario. openReceiveContents moves the settings navigation to PFNav.Portal, opens
 * Settings, and taps Synchronization and then Receive contents. One test starts listening on the
 * default port and stops again. The other enters a port that cannot be opened and waits for the
 * dialog to offer Start again.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.ui.screens.FreshStart
import ac.mdiq.podcini.ui.screens.Settings
import ac.mdiq.podcini.ui.screens.navTo

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Receive contents on a phone-sized window, wider than the platform's preferred dialog width. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class ReceiveContentsTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so its setup runs first.
     */
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private fun openReceiveContents(scenario: ActivityScenario<MainActivity>) {
        // onActivity runs on the main thread, where both navigation calls have to happen before
        // the rows are searched.
        scenario.onActivity { pfNavTo(PFNav.Portal); navTo(Settings) }
        compose.onNodeWithText("Synchronization").performClick()
        // The row may lie below the visible part of the list, so it is scrolled into view first.
        compose.onNodeWithText("Receive contents").performScrollTo().performClick()
    }

    @Test
    fun receiveContentsOpensAndWaitsOnItsPort() {
        // use() closes the scenario when the block ends, even if an assertion fails.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openReceiveContents(scenario)
            compose.onNodeWithText("Start").performClick()
            compose.onNodeWithText("Waiting for the other device on port 8765").assertExists()
            compose.onNodeWithText("Stop").performClick()
            // After Stop the Port field is shown again, so the dialog is back in its starting
            // form.
            compose.onNodeWithText("Port").assertExists()
        }
    }

    @Test
    fun aPortThatCannotBeOpenedLeavesTheDialogReadyToStartAgain() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openReceiveContents(scenario)
            // Targets the editable node showing the default 8765; 99999 is above 65535, the
            // largest TCP port, so opening it must fail.
            compose.onNode(hasSetTextAction() and hasText("8765")).performTextReplacement("99999")
            compose.onNodeWithText("Start").performClick()
            // Passes only once Start is shown again after the failed attempt; it throws after 5 s.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Start").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
