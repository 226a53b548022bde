/*
 * Runs LibraryFolderWorker directly, built with TestListenableWorkerBuilder, over one stored
 * LibraryFolder whose uri is the root document of three FLAC files. A foreground updater captures
 * each ForegroundInfo the worker posts and answers with a future that is already complete. The
 * test checks the result, the notification's channel and service type, the final
 * LibraryFolders.progress, and that three available locations are stored under folder id podcasts.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.tags.writeFlac

import android.content.Context
import android.content.pm.ServiceInfo

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

import java.io.File

/** The folder worker runs the scan in the foreground and reports its progress. */
@RunWith(AndroidJUnit4::class)
class LibraryFolderWorkerTest {
    @get:Rule val temp = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        realm.writeBlocking {
            delete(query<LibraryFolder>().find())
            delete(query<LibraryLocation>().find())
            delete(query<Episode>().find())
            delete(query<Feed>().find())
        }
    }

    @Test
    fun workerScansTheFoldersAndReportsProgress() = runBlocking {
        val podcasts = temp.newFolder("podcasts")
        repeat(3) { writeFlac(File(podcasts, "episode$it.flac")) }
        val root = LibraryFolders.rootDocument(TreeDocumentsProvider.install(podcasts))
        // The folder is stored directly with id podcasts, which the location query below filters
        // on.
        realm.write { copyToRealm(LibraryFolder().apply { id = "podcasts"; uri = root.toString(); name = "podcasts" }) }
        val shown = mutableListOf<ForegroundInfo>()
        val worker = TestListenableWorkerBuilder<LibraryFolderWorker>(context)
            .setForegroundUpdater { _, _, info -> shown += info; SettableFuture.create<Void>().apply { set(null) } }
            .build()

        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        // single() requires the worker to post foreground info exactly once during the scan.
        assertEquals(LIBRARY_SCANS_CHANNEL, shown.single().notification.channelId)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, shown.single().foregroundServiceType)
        val progress = LibraryFolders.progress.value
        // After the run, the progress reports phase done, one root finished, and three of three
        // media done.
        assertEquals(listOf("done", 1, 3, 3), listOf(progress.phase, progress.rootsDone, progress.mediaDone, progress.mediaTotal))
        assertEquals(3L, realm.query<LibraryLocation>("folderId == 'podcasts' AND available == true").find().size.toLong())
    }
}
