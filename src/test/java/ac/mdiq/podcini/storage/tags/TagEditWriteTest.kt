/*
 * Checks the tag edit path end to end: MediaTagRepository.edit records a PENDING MediaTagState,
 * MediaTagWorker run by hand writes the queued values into the FLAC and marks that state DONE, and
 * the worker the edit enqueued under the unique name media-tags then finishes with success. setUp
 * must run first, so that WorkManager is the test one and the database holds only this test's
 * episode and state.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.FileTagValues
import ac.mdiq.podcini.storage.model.MediaTagState

import android.content.Context

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import java.io.File

/** Editing an episode's tags queues a write that MediaTagWorker writes into its file. */
@RunWith(AndroidJUnit4::class)
class TagEditWriteTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val media = File(context.filesDir, "edit-song.flac")

    @Before
    fun setUp() {
        // Queued work runs inline, on the thread that enqueues it. This has to be in place before
        // edit enqueues anything.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Clears episodes and tag states left by earlier tests, so the first() queries below can
        // only find this edit's state.
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<MediaTagState>().find())
        }
        writeFlac(media)
        // Seeds the file with genre Jazz, so the later read shows that the edit replaced it rather
        // than starting from empty.
        NativeTagCodec.write(media, FileTagValues(listOf("Jazz"), listOf(), listOf()))
        realm.writeBlocking { copyToRealm(Episode().apply { id = 7001L; title = "Song"; fileUrl = media.path }) }
    }

    @Test
    fun editedTagsAreWrittenIntoTheFileAndReadBack() = runBlocking {
        MediaTagRepository.edit(listOf(7001L), paths = listOf("genre/Rock", "mood/Calm", "tags/Road trip"))
        assertEquals("PENDING", realm.query<MediaTagState>().first().find()?.status)

        val result = TestListenableWorkerBuilder<MediaTagWorker>(context).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // Each path prefix picks a list: genre/Rock, mood/Calm and tags/Road trip land in the
        // first, second and third, and Jazz is gone.
        assertEquals(FileTagValues(listOf("Rock"), listOf("Calm"), listOf("Road trip")), TagFileAccess(media.path).read())
        assertEquals("DONE", realm.query<MediaTagState>().first().find()?.status)
        // The edit also scheduled the worker through WorkManager; it finds nothing left to write.
        val work = WorkManager.getInstance(context)
        // Polls every 50 ms. If no run finishes within 10 s, withTimeout throws and the test
        // fails.
        withTimeout(10_000) { while (work.getWorkInfosForUniqueWork("media-tags").get().none { it.state.isFinished }) delay(50) }
        assertTrue(work.getWorkInfosForUniqueWork("media-tags").get().all { it.state == WorkInfo.State.SUCCEEDED })
    }
}
