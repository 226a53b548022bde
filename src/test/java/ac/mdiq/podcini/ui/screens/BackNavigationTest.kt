/*
 * Checks that tapping the Music navigation item pushes Music onto backStack after Listen. A back
 * press through the activity's OnBackPressedDispatcher then pops Music, so the Listen screen and
 * its "Now playing" text show again.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Back returns from a destination to the one it was opened from. */
@RunWith(AndroidJUnit4::class)
class BackNavigationTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun backReturnsToThePreviousDestination() {
        compose.onNodeWithContentDescription("Music").performClick()
        compose.onNode(hasContentDescription("Music") and isSelected()).assertIsDisplayed()
        // The first entry is the one FreshStart put on the stack, startDestination. This assertion
        // also pins that entry down as Listen.
        assertEquals(listOf(Listen, Music), backStack.toList())
        // The dispatcher is called on the UI thread. waitForIdle then lets the composition settle
        // before backStack is read again.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        assertEquals(listOf(Listen), backStack.toList())
        compose.onNodeWithText("Now playing").assertIsDisplayed()
    }
}
