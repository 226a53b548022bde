/*
 * Drives the Import/Export page under Robolectric, with the page set as the whole content of
 * MainActivity. Each test taps an option and answers the picker that tap launches with a file Uri
 * through the shadow activity. It then waits for the confirmation or text the page shows. The
 * database, the global commonConfirms list and the media directory are shared by every test, so
 * setup wipes the media directory and teardown clears the confirmations. The tests cover a full
 * backup and restore, a restore from a folder without a database file, and an episode-progress
 * export and import into a fresh database.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.config.settings.MEDIA_FILES_DIR_NAME
import ac.mdiq.podcini.config.settings.appFilesDir
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.ui.compose.commonConfirms
import ac.mdiq.podcini.ui.screens.FreshStart

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.ext.query

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

import java.io.File

/** The Import/Export page: a backup of the app and the episodes' progress, out to a picked place and back. */
@RunWith(AndroidJUnit4::class)
class ImportExportScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Looks labels up through the activity, so the texts the tests search for match whatever
     * locale the resources resolve to.
     */
    private fun text(id: Int) = compose.activity.getString(id)

    @Before
    fun showPage() {
        // Replaces MainActivity's own screens with the page alone; setContent has to run on the
        // main thread.
        compose.runOnUiThread { compose.activity.setContent { ImportExportScreen() } }
        // Starts every test with no media files, so the backup holds only this test's file and the
        // restore test's "other.mp3" check starts out false.
        appFilesDir(MEDIA_FILES_DIR_NAME).deleteRecursively()
    }

    /**
     * commonConfirms is global, so a confirmation left over from one test would satisfy the next
     * test's waitForConfirm at once.
     */
    @After
    fun clearConfirms() = commonConfirms.clear()

    /** Taps the option [label] and answers the picker it opens with [uri]. */
    private fun pick(label: Int, uri: Uri) {
        compose.onNodeWithText(text(label)).performClick()
        val activity = shadowOf(compose.activity)
        // Takes the picker launch that the click recorded and answers it with RESULT_OK and the
        // Uri as data, as if the user had picked that place.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
    }

    /** Waits for the confirmation titled [id], running the main looper, where the export's work off it comes back. */
    private fun waitForConfirm(id: Int) = compose.waitUntil(10_000) {
        // Idles the looper on every poll, not once, because the export posts its result back one
        // step at a time; after 10 s waitUntil throws.
        shadowOf(Looper.getMainLooper()).idle()
        commonConfirms.any { it.title == text(id) }
    }

    /**
     * Counts the matching nodes instead of asserting, so each poll returns false while the text is
     * absent rather than failing; several matches also pass.
     */
    private fun waitForText(id: Int) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text(id))).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Two feeds with ids 1 and 2, each with one episode (ids 11 and 12) tied to it by feedId.
     */
    private fun storeFeeds() = realm.writeBlocking {
        for (id in 1L..2L) {
            copyToRealm(Feed().apply { this.id = id; eigenTitle = "Feed $id" })
            copyToRealm(Episode().apply { this.id = 10 + id; feedId = id; title = "Episode $id" })
        }
    }

    @Test
    fun backupRestoresFeedsEpisodesAndMedia() {
        storeFeeds()
        // mkdirs is needed because setup deleted the media directory.
        val media = File(appFilesDir(MEDIA_FILES_DIR_NAME), "episode.mp3").apply { parentFile!!.mkdirs(); writeText("audio") }

        pick(R.string.combo_export_label, Uri.fromFile(temp.root))
        waitForConfirm(R.string.ux_backup_saved)
        // single() also checks that the export wrote exactly one entry into the empty temporary
        // folder.
        val backup = temp.root.listFiles()!!.single()

        // The app's data is cleared.
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<Feed>().find())
        }
        media.delete()

        // Here the picked Uri is the file the export made, not a folder.
        pick(R.string.combo_import_label, Uri.fromFile(backup))
        waitForText(R.string.combo_import_warning)
        compose.onNodeWithText(text(R.string.confirm_label)).performClick()
        // A completed import kills the app's process; ShadowProcess only records the kill, so the
        // test goes on in the same JVM.
        compose.waitUntil(10_000) { ShadowProcess.wasKilled(Process.myPid()) }
        // The next start opens the database.
        Realm.open(realm.configuration)

        assertEquals(listOf("Feed 1", "Feed 2"), realm.query<Feed>().find().map { it.eigenTitle }.sorted())
        // Reads each feed through the episode's link, so the restore has to bring back the
        // episode-to-feed tie and not only the rows.
        assertEquals(listOf("Feed 1", "Feed 2"), realm.query<Episode>().find().map { it.feed?.eigenTitle }.sortedBy { it })
        // The media file removed above comes back with its contents.
        assertEquals("audio", media.readText())
    }

    @Test
    fun restoreWithoutDatabaseFileShowsDatabaseMissing() {
        storeFeeds()
        // A backup folder holding only a media directory with one file and no database file.
        val backup = temp.newFolder("backup")
        File(backup, MEDIA_FILES_DIR_NAME).mkdir()
        File(backup, "$MEDIA_FILES_DIR_NAME/other.mp3").writeText("other")

        pick(R.string.combo_import_label, Uri.fromFile(backup))
        waitForText(R.string.combo_import_warning)
        // Taps the library-data option on the warning before confirming.
        compose.onNodeWithText(text(R.string.backup_library_data)).performClick()
        compose.onNodeWithText(text(R.string.confirm_label)).performClick()
        waitForText(R.string.restore_backup_database_missing)

        // Nothing is applied: both feeds remain, the media file is not copied in, and the process
        // is not killed.
        assertEquals(2, realm.query<Feed>().find().size)
        assertFalse(File(appFilesDir(MEDIA_FILES_DIR_NAME), "other.mp3").exists())
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun progressOfTwoEpisodesComesBackInAFreshDatabase() {
        // Writes episodes 1 and 2 with identifiers guid-1 and guid-2; position maps each id to its
        // stored position.
        fun storeEpisodes(position: (Long) -> Int) = realm.writeBlocking {
            for (id in 1L..2L) copyToRealm(Episode().apply { this.id = id; identifier = "guid-$id"; title = "Episode $id"; this.position = position(id) })
        }
        // Stores positions of 60 000 ms for id 1 and 120 000 ms for id 2.
        storeEpisodes { it.toInt() * 60_000 }
        val progress = File(temp.root, "progress.json")

        pick(R.string.progress_export_label, Uri.fromFile(progress))
        waitForConfirm(R.string.export_success_title)

        // Puts back the same ids and identifiers at position 0, so only the import can restore the
        // earlier positions.
        realm.writeBlocking { delete(query<Episode>().find()) }
        storeEpisodes { 0 }
        pick(R.string.progress_import_label, Uri.fromFile(progress))
        waitForText(R.string.import_ok)

        // Sorted by id because the query's order is not fixed: id 1 must be back at 60 000 and id
        // 2 at 120 000.
        assertEquals(listOf(60_000, 120_000), realm.query<Episode>("id IN $0", listOf(1L, 2L)).find().sortedBy { it.id }.map { it.position })
    }
}
