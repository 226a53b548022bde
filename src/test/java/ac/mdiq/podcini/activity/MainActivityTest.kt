/*
 * Launches MainActivity after the FreshStart rule and checks its first screen: the "Now playing"
 * text, the empty-queue message and a selected item described as "Listen".
 */
package ac.mdiq.podcini.activity

import ac.mdiq.podcini.ui.screens.FreshStart

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The app starts on the destination a new install opens: Listen, the listening queue. */
@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so its setup runs before the activity
     * launches.
     */
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheListeningQueue() {
        compose.onNodeWithText("Now playing").assertIsDisplayed()
        compose.onNodeWithText("The listening queue is empty").assertIsDisplayed()
        // Both matchers must hold on the same node, so Listen has to be selected, not just shown.
        compose.onNode(hasContentDescription("Listen") and isSelected()).assertIsDisplayed()
    }
}
