/*
 * Builds a folder with a FLAC file at its root, another in a subfolder, and a text file. It
 * exposes the folder through TreeDocumentsProvider and connects it with LibraryFolders.connect.
 * The test waits for the unique work library-folders to finish, then checks the stored
 * LibraryLocation rows, the episodes made for the media, and the folder's status. Finally it
 * deletes one file, rescans with scanAll, and checks that its location is kept but marked
 * unavailable.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.tags.writeFlac

import android.content.Context

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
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

/** Connecting a document tree scans it (through the folder worker): its media become episodes with locations. */
@RunWith(AndroidJUnit4::class)
class ConnectLibraryFolderTest {
    @get:Rule val temp = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        // SynchronousExecutor runs WorkManager's work on the thread that enqueues it; the test
        // still polls below until the work reports a finished state.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        realm.writeBlocking {
            delete(query<LibraryFolder>().find())
            delete(query<LibraryLocation>().find())
            delete(query<Episode>().find())
            delete(query<Feed>().find())
        }
    }

    @Test
    fun connectedFolderIsScannedIntoEpisodesWithLocations() = runBlocking {
        val music = temp.newFolder("music")
        writeFlac(File(music, "intro.flac"))
        File(music, "album").mkdir()
        writeFlac(File(music, "album/track.flac"))
        // The text file must not produce a location, since the file names checked below are the
        // two FLAC files only.
        File(music, "notes.txt").writeText("not media")

        val id = LibraryFolders.connect(TreeDocumentsProvider.install(music))
        val work = WorkManager.getInstance(context)
        // Polls every 50 ms, for up to 20 seconds, until some work under library-folders reaches a
        // finished state.
        withTimeout(20_000) { while (work.getWorkInfosForUniqueWork("library-folders").get().none { it.state.isFinished }) delay(50) }

        val locations = realm.query<LibraryLocation>("folderId == $0", id).find()
        // Directory rows are filtered out; the only directory is the album subfolder.
        val files = locations.filter { !it.directory }
        assertEquals(setOf("intro.flac", "track.flac"), files.map { it.name }.toSet())
        // intro.flac sits at the root, so its parentId is the id returned by connect; track.flac's
        // parent is the single directory location's document id.
        assertEquals(id, files.single { it.name == "intro.flac" }.parentId)
        assertEquals(locations.single { it.directory }.documentId, files.single { it.name == "track.flac" }.parentId)
        val episodes = realm.query<Episode>("id IN $0", files.map { it.episodeId }).find()
        assertEquals(setOf("intro", "track"), episodes.map { it.title }.toSet())
        // Each episode's fileUrl must be the uri of one of the file locations.
        assertEquals(files.map { it.uri }.toSet(), episodes.map { it.fileUrl }.toSet())
        // Every created episode must belong to a local feed.
        assertTrue(episodes.all { it.feed?.isLocal == true })
        assertEquals("ready", realm.query<LibraryFolder>("id == $0", id).first().find()?.status)

        // A file gone from the folder stays listed, as unavailable, after the next scan.
        File(music, "intro.flac").delete()
        // scanAll is called directly with an empty callback, so this rescan does not go through
        // the worker.
        LibraryFolders.scanAll {}
        assertFalse(realm.query<LibraryLocation>("folderId == $0 AND name == 'intro.flac'", id).first().find()!!.available)
    }
}
