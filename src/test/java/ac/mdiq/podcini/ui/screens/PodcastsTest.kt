/*
 * Stores two feeds, one with an episode, and opens the Podcasts destination. It checks sorting and
 * filtering of the feed list, that the filter survives leaving and returning, that a feed opens
 * its episodes, and that a setting changed in bulk reaches both selected feeds. The on-screen
 * order is read from node positions.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.SubscriptionsPrefs

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The Podcasts destination (the library's podcast list): the stored feeds, their filter and sort kept for the next visit, a feed's episodes, and bulk settings. */
@RunWith(AndroidJUnit4::class)
class PodcastsTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val titles = listOf("Zebra talk", "Apple radio")

    private fun shown(): List<String> =
        titles.filter { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
            .sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }

    private fun storeFeedsAndOpen() {
        realm.writeBlocking {
            // Stored SubscriptionsPrefs are deleted first, so no sort or filter chosen by an
            // earlier run carries over.
            delete(query<SubscriptionsPrefs>().find())
            // Zebra talk has rating 1 and the older update time (100). Apple radio has rating 0
            // and the newer one (200). The sort and filter checks below rest on these two fields.
            copyToRealm(Feed().apply { id = 8_800_001L; eigenTitle = titles[0]; rating = 1; lastUpdateTime = 100L })
            copyToRealm(Feed().apply { id = 8_800_002L; eigenTitle = titles[1]; rating = 0; lastUpdateTime = 200L })
            copyToRealm(Episode().apply { id = 8_800_011L; feedId = 8_800_001L; title = "Stripes explained" })
        }
        compose.runOnUiThread { selectPrimary(Podcasts) }
        compose.waitUntil(5_000) { shown().size == 2 }
    }

    @Test
    fun filterNarrowsSortReordersAndBothAreKept() {
        storeFeedsAndOpen()
        assertEquals(titles.reversed(), shown())
        // Before any choice Apple radio is listed first. Last update puts Zebra talk (100) above
        // Apple radio (200), so older updates come first.
        compose.onNodeWithText("Last update").performClick()
        compose.waitUntil(5_000) { shown() == titles }
        compose.onNodeWithText("Filter").performClick()
        // Good keeps only Zebra talk, the feed with rating 1.
        compose.onNodeWithText("Good").performClick()
        compose.waitUntil(5_000) { shown() == titles.take(1) }

        // A new visit builds the screen and its view model again, from the stored choice.
        compose.runOnUiThread { selectPrimary(Listen) }
        compose.waitUntil(5_000) { shown().isEmpty() }
        compose.runOnUiThread { selectPrimary(Podcasts) }
        compose.waitUntil(5_000) { shown() == titles.take(1) }
        compose.onNodeWithText("Filter").performClick()
        // Good is tapped again to turn it off, and both feeds then show.
        compose.onNodeWithText("Good").performClick()
        compose.onNodeWithText("Filter").performClick()
        compose.waitUntil(5_000) { shown() == titles }

        compose.onNodeWithText(titles[0]).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Stripes explained")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun bulkSettingIsStoredOnBothSelectedFeeds() {
        storeFeedsAndOpen()
        // A long press starts selection on Zebra talk, and the plain tap then adds Apple radio to
        // the selection.
        compose.onNodeWithText(titles[0]).performTouchInput { longClick() }
        compose.onNodeWithText(titles[1]).performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Accept tiny episodes").performClick()
        // The wait reads the database, so it passes only once acceptTinyEpisodes is stored as
        // false on both feeds.
        compose.waitUntil(5_000) { realm.query(Feed::class, "acceptTinyEpisodes == false").find().size == 2 }
    }
}
