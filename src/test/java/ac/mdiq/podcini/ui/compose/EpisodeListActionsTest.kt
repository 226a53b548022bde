/*
 * Exercises the episode rows on screen: the More sheet's queue, favourite and file actions,
 * swiping rows out of the queue, and multi-selection feeding the metadata editor. Most tests put
 * episodes in the database and bring them on screen through a new playlist or through queue
 * entries. They act through text and content descriptions, then poll the database with
 * compose.waitUntil for the result. Queue 100000 is the listening queue the sheet adds to, and
 * queue 0 is where a right swipe puts an episode. The last test also runs MediaTagWorker by hand
 * and reads the files back with jaudiotagger.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.queuedEpisode
import ac.mdiq.podcini.playback.wavFile
import ac.mdiq.podcini.storage.database.createPlaylist
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.specs.Rating
import ac.mdiq.podcini.storage.tags.MediaTagWorker
import ac.mdiq.podcini.storage.tags.writeFlac
import ac.mdiq.podcini.ui.screens.FreshStart
import ac.mdiq.podcini.ui.screens.Queues
import ac.mdiq.podcini.ui.screens.navTo

import android.content.Context
import android.text.format.Formatter

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

import java.io.File

/** The episode lists' rows: their action sheet, their swipe, and selecting them to edit their files. */
@RunWith(AndroidJUnit4::class)
class EpisodeListActionsTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the semantics tree for up to 5 s and fails with a timeout if no node matches.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(5_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * True when a QueueEntry row ties the episode to that queue.
     */
    private fun inQueue(queueId: Long, episodeId: Long) =
        realm.query<QueueEntry>("queueId == $0 AND episodeId == $1", queueId, episodeId).first().find() != null

    /** Opens the action sheet of the only row of a new playlist holding [episode]. */
    private fun openSheet(episode: Episode) {
        // The episode is copied into the database first, and the managed copy goes into a playlist
        // named after its title, so its row is the only one on the playlist's screen.
        val playlist = runBlocking { createPlaylist("${episode.title} list", listOf(realm.write { copyToRealm(episode) }), null) }
        compose.runOnUiThread { navTo(Queues(playlist.id)) }
        waitFor(hasText(episode.title!!))
        // onNode needs exactly one match, which holds because the playlist has one row.
        compose.onNode(hasContentDescription("More")).performClick()
    }

    private fun openLibraryTab(episode: Episode) {
        openSheet(episode)
        compose.onNodeWithText("Library").performClick()
    }

    @Test
    fun sheetQueueToggleAddsAndRemovesTheEpisode() {
        openSheet(Episode().apply { id = 8_700_001L; title = "Sheet episode" })
        compose.onNodeWithText("Add to the listening queue").performClick()
        compose.waitUntil(5_000) { inQueue(100000L, 8_700_001L) }
        // The sheet is opened again for the second action.
        compose.onNode(hasContentDescription("More")).performClick()
        compose.onNodeWithText("Remove from all queues").performClick()
        compose.waitUntil(5_000) { !inQueue(100000L, 8_700_001L) }
    }

    @Test
    fun downloadedDialogShowsTheStoredSize() {
        // The stored size of 2 500 000 bytes is set apart from the real file's size, so the test
        // shows that the dialog reports the stored value.
        openLibraryTab(Episode().apply { id = 8_700_031L; title = "Stored episode"; fileUrl = wavFile("stored.wav", 2).toURI().toString(); size = 2_500_000L })
        compose.onNodeWithText("Files and history").performScrollTo().performClick()
        compose.onNodeWithText("Downloaded").performScrollTo().performClick()
        // The expected text uses the same Formatter and activity, so its locale and unit rounding
        // match the dialog's.
        waitFor(hasText("Size: " + Formatter.formatFileSize(compose.activity, 2_500_000L)))
    }

    @Test
    fun unfavouritingFromTheSheetLeavesNoFavourite() {
        openLibraryTab(Episode().apply { id = 8_700_041L; title = "Loved episode"; rating = Rating.FAVORITE.code })
        compose.onNodeWithText("Remove from favourites").performClick()
        // Any rating below GOOD passes, so the test does not fix which lower rating unfavouriting
        // sets.
        compose.waitUntil(5_000) { realm.query<Episode>("id == $0", 8_700_041L).first().find()!!.rating < Rating.GOOD.code }
    }

    @Test
    fun swipingARowTakesItOutOfTheQueue() {
        queuedEpisode(8_700_011L, 5, 10_000L)
        queuedEpisode(8_700_012L, 5, 20_000L)
        waitFor(hasText("Episode 8700012"))

        // A left swipe only has to take the episode out of queue 100000.
        compose.onNodeWithText("Episode 8700011").performTouchInput { swipeLeft() }
        compose.waitUntil(5_000) { !inQueue(100000L, 8_700_011L) }
        // To the right it is kept for later (queue 0).
        compose.onNodeWithText("Episode 8700012").performTouchInput { swipeRight() }
        compose.waitUntil(5_000) { !inQueue(100000L, 8_700_012L) && inQueue(0L, 8_700_012L) }
    }

    @Test
    fun selectedRowsGetTheirAlbumWrittenIntoTheirFiles() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The test WorkManager is set up before the save, so the work the editor enqueues runs on
        // it. Old tag states are cleared so that the count of 2 below belongs to this save.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        realm.writeBlocking { delete(query<MediaTagState>().find()) }
        val files = (1..2).map { i -> File(context.filesDir, "bulk-$i.flac").also(::writeFlac) }
        realm.writeBlocking {
            files.forEachIndexed { i, file ->
                copyToRealm(Episode().apply { id = 8_700_021L + i; title = "Song ${i + 1}"; fileUrl = file.path })
                // These entries in queue 100000 put both songs, ids 8 700 021 and 8 700 022, on
                // the start screen's list, as the wait below checks.
                copyToRealm(QueueEntry().apply { id = 8_800_021L + i; queueId = 100000L; episodeId = 8_700_021L + i; position = (i + 1) * 10_000L })
            }
        }
        waitFor(hasText("Song 2"))

        // A long click starts selection with Song 1, and a plain click then adds Song 2, so the
        // editor covers both files.
        compose.onNodeWithText("Song 1").performTouchInput { longClick() }
        compose.onNodeWithText("Song 2").performClick()
        compose.onNode(hasContentDescription("Edit metadata")).performClick()
        waitFor(hasText("Album"))
        // Album can match more than one node, so the first is taken.
        compose.onAllNodes(hasText("Album")).onFirst().performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Night drive")
        compose.onNodeWithText("Save").performClick()
        // One tag state per selected file is expected once the save is queued.
        compose.waitUntil(5_000) { realm.query<MediaTagState>().find().size == 2 }

        runBlocking { TestListenableWorkerBuilder<MediaTagWorker>(context).build().doWork() }
        files.forEach { assertEquals("Night drive", AudioFileIO.read(it).tag.getFirst(FieldKey.ALBUM)) }
    }
}
