/*
 * Drives the diagnostics screen end to end. An entry recorded through AppDiagnostics shows up in
 * the preview, and Clear, once confirmed in its dialog, removes it. Save then hands a later entry
 * to a file the test supplies as the answer to the ACTION_CREATE_DOCUMENT request. Robolectric's
 * shadow of the activity captures that request and delivers the result, so no picker runs.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.ui.screens.prefscreens.PFNav
import ac.mdiq.podcini.ui.screens.prefscreens.pfNavTo
import ac.mdiq.podcini.utils.AppDiagnostics

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

import java.io.File

/** The diagnostics screen, opened from the About settings page, on what AppDiagnostics recorded. */
@RunWith(AndroidJUnit4::class)
class DiagnosticsScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches on a substring, so a node that holds the message inside a longer line still counts.
     * It returns false instead of failing when nothing matches, which makes it usable inside
     * waitUntil.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun previewShowsRecordedErrorClearEmptiesItAndSaveWritesIt() {
        AppDiagnostics.record("Error", "Feeds", "Refresh broke down")
        pfNavTo(PFNav.About)
        // pfNavTo chooses the About page before Settings is opened, so the Settings screen starts
        // on the page that has the Diagnostics entry.
        compose.runOnUiThread { navTo(Settings) }
        compose.onNodeWithText("Diagnostics").performClick()

        compose.onNodeWithText("Preview").performScrollTo().performClick()
        compose.waitUntil(5_000) { shows("Refresh broke down") }
        compose.onNodeWithText("Clear").performScrollTo().performClick()
        // The first Clear is the screen's button. This one, inside the dialog, confirms it.
        compose.onNode(hasText("Clear") and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntil(5_000) { shows("Cleared") }
        assertEquals(false, shows("Refresh broke down"))

        AppDiagnostics.record("Error", "Player", "Stream stalled")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        val activity = shadowOf(compose.activity)
        // Takes the request the Save button launched. receiveResult below answers it with a file
        // Uri in the cache directory, and the test then reads that file to check that the later
        // entry was written.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val document = File(compose.activity.cacheDir, "chosen-logs.txt")
        compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document))) }
        compose.waitUntil(5_000) { shows("Saved") }
        assert(document.readText().contains("Stream stalled"))
    }
}
