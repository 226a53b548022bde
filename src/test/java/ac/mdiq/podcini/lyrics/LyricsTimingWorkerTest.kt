/*
 * Runs LyricsTimingWorker through WorkManager's test setup while AudioTiming reports no model
 * installed. analyse builds a Song on a cache file and parses the text. It then starts the worker,
 * polls the unique work named after the song id until that work finishes, and inspects the row
 * LyricsRepository keeps for the id. One English and one French text are analysed, and both are
 * expected to end FAILED.
 */
package ac.mdiq.podcini.lyrics

import android.content.Context

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The timing analysis of an English and a French text runs to its outcome while the models are not installed. */
@RunWith(AndroidJUnit4::class)
class LyricsTimingWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Must run before each test so WorkManager.getInstance works in the test; the synchronous
     * executor runs queued work at once instead of on a pool.
     */
    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    /**
     * Returns the finished WorkInfo so the caller can check its end state.
     */
    private fun analyse(id: Long, text: String): WorkInfo = runBlocking {
        val song = Song(id, Recording("Song $id", "Someone"), context.cacheDir.resolve("song$id.mp3").apply { writeText("audio") }.path, true)
        val lyrics = Lyrics("manual", song.tags, parseLyrics(text))
        // A precondition: the test holds only while no model is installed for these lines.
        assertFalse(AudioTiming.installed(lyrics.lines))
        LyricsTimingWorker.start(context, song, lyrics, false)
        var info: WorkInfo
        // Polls every 20 ms; single() fails unless exactly one work item exists under this unique
        // name.
        do {
            Thread.sleep(20)
            info = WorkManager.getInstance(context).getWorkInfosForUniqueWork(LyricsTimingWorker.name(id)).get().single()
        } while (!info.state.isFinished)
        // Without a model no proposal is stored, and the row keeps the request to analyse
        val row = LyricsRepository.timingRow(id)!!
        // The row records the id of the work that ran for it.
        assertEquals(info.id.toString(), row.timingId)
        assertEquals("", row.timingProposal)
        info
    }

    @Test
    fun englishAndFrenchAnalysesEndWithoutModels() {
        val english = "[00:01.00]Here comes the morning light\n[00:05.00]And you are with me, that is what you meant"
        // The French text has no time tags, so untimed lines are analysed too.
        val french = "Le fleuve est calme ce soir\nEt je pense à toi dans la nuit, pour que tu sois là"
        assertEquals(true, AudioTiming.usesEnglishAlignment(parseLyrics(english)))
        assertEquals(false, AudioTiming.usesEnglishAlignment(parseLyrics(french)))
        // Different ids, 201 and 202, keep the two runs under separate work names and rows.
        assertEquals(WorkInfo.State.FAILED, analyse(201, english).state)
        assertEquals(WorkInfo.State.FAILED, analyse(202, french).state)
    }
}
