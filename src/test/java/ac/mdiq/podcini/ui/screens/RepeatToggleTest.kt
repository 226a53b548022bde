/*
 * Clicks the repeat toggle three times. After each click it waits until both the stored repeat
 * state and the button's state description have moved to the next mode.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.playback.ensureAController
import ac.mdiq.podcini.playback.queuedEpisode
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.model.ListeningRepeatMode

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The Listen screen's repeat toggle steps off → all → one → off, as ListeningRepeatMode.next() says. */
@RunWith(AndroidJUnit4::class)
class RepeatToggleTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val labels = mapOf(ListeningRepeatMode.OFF to "Repeat off", ListeningRepeatMode.ALL to "Repeat all", ListeningRepeatMode.ONE to "Repeat one")

    /**
     * Finds the toggle by the state description it announces for a mode, not by its position on
     * screen.
     */
    private fun toggle(mode: ListeningRepeatMode) = SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, labels.getValue(mode))

    /** The mode as the queue's and the player's repeat flags give it. */
    private fun mode() = ListeningRepeatMode.from(actQueueFlow.value.repeatQueue, theatres[0].mPlayerFlow.value!!.shouldRepeatFlow.value)

    @Test
    fun repeatStepsThroughOffAllOne() {
        queuedEpisode(8_500_001L, 30, 10_000L)
        ensureAController()
        var mode = ListeningRepeatMode.OFF
        compose.waitUntil(5_000) { compose.onAllNodes(toggle(mode)).fetchSemanticsNodes().isNotEmpty() }
        repeat(3) {
            compose.onNode(toggle(mode)).performClick()
            mode = mode.next()
            // The wait passes only when the flags the toggle sets and the label the screen shows
            // both match the new mode.
            compose.waitUntil(5_000) { mode() == mode && compose.onAllNodes(toggle(mode)).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
