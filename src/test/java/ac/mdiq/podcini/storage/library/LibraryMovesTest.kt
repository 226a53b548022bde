/*
 * Stores two episodes whose files are in a downloads folder, plus one pending LibraryFileMove per
 * file into library/show. While LibraryMoves is paused, runMoves returns true but leaves both
 * files in place and keeps both moves paused and pending. After resume, the test polls until both
 * moves are done and LibraryMoves.activity is idle. It then checks the moved file's content, that
 * the sources are gone, and that episode 8001's fileUrl points at the new file.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.LibraryFileMove

import android.content.Context
import android.net.Uri

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

import java.io.File

/** A file move runs; paused it waits, resumed it moves the files and their episodes follow. */
@RunWith(AndroidJUnit4::class)
class LibraryMovesTest {
    @get:Rule val temp = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        realm.writeBlocking {
            delete(query<LibraryFileMove>().find())
            delete(query<Episode>().find())
        }
    }

    @Test
    fun movesPauseAndResume() = runBlocking {
        val downloads = temp.newFolder("downloads")
        val library = temp.newFolder("library")
        val files = (1..2).map { File(downloads, "episode$it.mp3").apply { writeText("audio $it") } }
        realm.write {
            files.forEachIndexed { i, file ->
                copyToRealm(Episode().apply { id = 8001L + i; fileUrl = Uri.fromFile(file).toString() })
                copyToRealm(LibraryFileMove().apply {
                    id = "move$i"
                    episodeId = 8001L + i
                    source = Uri.fromFile(file).toString()
                    // targetRoot, relativeDirectory and name together lead to
                    // library/show/episode1.mp3 for the first file, the path checked below.
                    targetRoot = Uri.fromFile(library).toString()
                    relativeDirectory = "show"
                    name = file.name
                })
            }
        }

        LibraryMoves.pause()
        assertTrue(runMoves())
        assertTrue(files.all { it.exists() })
        // Every move must be flagged paused and still be in the pending state.
        assertTrue(realm.query<LibraryFileMove>().find().all { it.paused && it.state == "pending" })

        LibraryMoves.resume()
        // Both conditions are required: both moves done and the activity back at idle, polled
        // every 50 ms for up to 10 seconds.
        withTimeout(10_000) { while (realm.query<LibraryFileMove>("state == 'done'").find().size < 2 || LibraryMoves.activity.value != "idle") delay(50) }
        val moved = File(library, "show/episode1.mp3")
        assertEquals("audio 1", moved.readText())
        assertFalse(files.any { it.exists() })
        // The episode's fileUrl must be the file URI of the moved file, not the source.
        assertEquals(Uri.fromFile(moved).toString(), realm.query<Episode>("id == 8001").first().find()?.fileUrl)
    }
}
