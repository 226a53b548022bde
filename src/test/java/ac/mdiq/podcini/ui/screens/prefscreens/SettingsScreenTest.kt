/*
 * Tests the settings host inside MainActivity, with native graphics so captureToImage returns real
 * pixels for the theme checks. Setup sets the settings navigation to PFNav.Portal, empties the
 * global search text settingsQuery, and opens Settings. Teardown puts back the theme, rewind
 * seconds, device name and app locales, because these outlive a test in the sandbox. The tests
 * cover the narrow and wide layouts, Back, the theme, the rewind step reaching a real Media3
 * player, the app language, and the sync page with its events.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.Media3Player
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.queuedEpisode
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.AppAttribs
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.ui.screens.FreshStart
import ac.mdiq.podcini.ui.screens.Listen
import ac.mdiq.podcini.ui.screens.Settings
import ac.mdiq.podcini.ui.screens.backStack
import ac.mdiq.podcini.ui.screens.navTo
import ac.mdiq.podcini.utils.FlowEvent
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.UserErrors
import ac.mdiq.podcini.utils.flowEvents

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.core.os.LocaleListCompat
import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The settings host: its pages, Back through them, and the settings the app reads. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    /**
     * Order 1 nests this rule inside FreshStart, so the activity launches after FreshStart's
     * setup.
     */
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun openSettings() {
        pfNavTo(PFNav.Portal)
        // A search left by an earlier test, such as "sync", would hide pages this test expects.
        settingsQuery = ""
        compose.runOnUiThread { navTo(Settings) }
        compose.waitForIdle()
    }

    @After
    fun resetSettings() {
        realm.writeBlocking {
            // ?.let skips the reset when no prefs row exists; "system" and 10 are the values the
            // tests expect at their start.
            query<AppPrefs>().first().find()?.let { it.theme = "system"; it.rewindSecs = 10 }
            query<AppAttribs>().first().find()?.name = ""
        }
        // An empty list returns the app to the system locale; this runs on the main thread like
        // the test's own locale change.
        compose.runOnUiThread { AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList()) }
    }

    private fun back() {
        // Goes through the dispatcher, as a system Back press would, so the host's own Back
        // handling runs.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /**
     * Finds the editable node whose text includes label, so a field is found by the label it
     * shows.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun narrowPageReplacesPortalAndBackReturnsToItThenToListen() {
        compose.onNodeWithText("Interface").assertIsDisplayed()
        // In a narrow window the page takes the place of the portal list.
        compose.onNodeWithText("Playback").performClick()
        field("Rewind seconds").assertIsDisplayed()
        compose.onNodeWithText("Interface").assertDoesNotExist()
        back()
        compose.onNodeWithText("Interface").assertIsDisplayed()
        field("Rewind seconds").assertDoesNotExist()
        back()
        // A second Back leaves Settings entirely, so the back stack holds only Listen.
        assertEquals(listOf(Listen), backStack.toList())
        compose.onNodeWithText("Now playing").assertIsDisplayed()
    }

    @Test
    @Config(qualifiers = "w1100dp-h700dp")
    fun wideWindowShowsPortalBesidePage() {
        compose.onNodeWithText("Choose a page").assertIsDisplayed()
        compose.onNodeWithText("Playback").performClick()
        field("Rewind seconds").assertIsDisplayed()
        compose.onNodeWithText("Interface").assertIsDisplayed()
    }

    /** The mean brightness of the screen, 0 (black) to 1 (white). */
    private fun brightness(): Float {
        val pixels = compose.onRoot().captureToImage().toPixelMap()
        var sum = 0f
        var count = 0
        // Samples every 8th pixel along each axis and averages the mean of red, green and blue.
        // White gives 1 and black gives 0, so a half-black, half-white screen gives about 0.5.
        for (x in 0 until pixels.width step 8) for (y in 0 until pixels.height step 8) {
            val c = pixels[x, y]
            sum += (c.red + c.green + c.blue) / 3
            count++
        }
        return sum / count
    }

    @Test
    fun darkThemeRethemesTheAppAndIsKept() {
        compose.onNodeWithText("Interface").performClick()
        // Above 0.6 means the light theme is showing before the change.
        assertTrue(brightness() > 0.6f)
        compose.onNodeWithText("Dark").performClick()
        // The setting is stored off the main thread, and the theme follows the stored value.
        compose.waitUntil(5_000) { brightness() < 0.4f }
        // The dark theme must survive the activity being recreated, which is why it is read back
        // from storage.
        compose.activityRule.scenario.recreate()
        compose.waitUntil(5_000) { brightness() < 0.4f }
        assertEquals("dark", realm.query<AppPrefs>().first().find()?.theme)
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    fun rewindSecondsSetHowFarThePlayersRewindGoes() {
        val episode = queuedEpisode(8_500_001L, 60, 10_000L)
        PlaybackStarter(episode).setStartNow(false).start(0)
        // The playback started above is read from theatres[0].
        val player = theatres[0].mPlayerFlow.value as Media3Player
        // Waits until ExoPlayer is ready, because a seek made earlier would not land.
        runUntil { player.exoPlayer.playbackState == androidx.media3.common.Player.STATE_READY }
        // Moves playback to 40 s, so a 25 s rewind should reach 40 000 − 25 000 = 15 000 ms.
        player.seekDelta(40_000)
        compose.onNodeWithText("Playback").performClick()
        field("Rewind seconds").performTextReplacement("25")
        // The player's button changes its description only after the new value is stored and read
        // back, so the test waits for it.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Rewind 25 seconds").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Rewind 25 seconds").performClick()
        runUntil { player.exoPlayer.currentPosition == 15_000L }
    }

    @Test
    fun choosingFrenchShowsTheAppInFrench() {
        compose.onNodeWithText("Interface").performClick()
        compose.onNodeWithText("App language").performScrollTo().performClick()
        compose.onNodeWithText("French").performClick()
        compose.waitForIdle()
        // The app's locale list becomes just the tag "fr".
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The host's part: the activity comes back with the app's locales as its configuration.
        RuntimeEnvironment.setQualifiers(AppCompatDelegate.getApplicationLocales().toLanguageTags())
        compose.activityRule.scenario.recreate()
        // After recreation the Interface page's labels come from the French resources.
        compose.onNodeWithText("Langue de l\'application").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun syncPageStoresTheDeviceNameAndOpensReceiveContents() {
        // The search bar lists the matching pages.
        compose.onNode(hasSetTextAction()).performTextReplacement("sync")
        // Searching for "sync" filters the portal down to matching pages, so Interface is gone.
        compose.onNodeWithText("Interface").assertDoesNotExist()
        compose.onNodeWithText("Synchronization").performClick()
        field("Device name").performTextReplacement("Kitchen radio")
        // The device name is written to the database without any extra save step.
        assertEquals("Kitchen radio", realm.query<AppAttribs>().first().find()?.name)
        compose.onNodeWithText("Receive contents").performScrollTo().performClick()
        // Receive contents opens as a dialog over the page.
        compose.onNode(isDialog()).assertExists()
    }

    @Test
    fun syncEventsShowTheRunsProgressThenItsError() {
        compose.onNode(hasSetTextAction()).performTextReplacement("sync")
        compose.onNodeWithText("Synchronization").performClick()
        // Before any event arrives the page shows the not-synchronized status.
        compose.onNodeWithText("Not synchronized yet").assertIsDisplayed()
        // tryEmit posts a sync event with a status string and a message; the page shows the
        // message once it collects the event.
        flowEvents.tryEmit(FlowEvent.SyncServiceEvent(R.string.sync_status_in_progress, "Uploading 3 episodes"))
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Uploading 3 episodes")).fetchSemanticsNodes().isNotEmpty() }
        flowEvents.tryEmit(FlowEvent.SyncServiceEvent(R.string.sync_status_error, "Server refused"))
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Server refused")).fetchSemanticsNodes().isNotEmpty() }
        // The error is reported as a notice too; its snackbar would cover the next tests' rows.
        compose.waitUntil(5_000) { UserErrors.history.value.any { it.kind == UserError.Sync.name } }
        // Clears the notices and waits until none is pending, so no snackbar is left over for the
        // next test.
        UserErrors.clear()
        compose.waitUntil(5_000) { UserErrors.pending.value.isEmpty() }
    }
}
