/*
 * Runs the Download action against an in-process HTTP server on a free loopback port. One path
 * streams the whole body in slow chunks, and the other sends a third of it and then blocks. The
 * test reads DownloadQueue.entries for progress and the stored Episode for the downloaded flag. It
 * checks the notification's intent, then cancels the stalled download and checks that the queue
 * entry, the file URL and the partial file are gone. The release latch ties the blocked handler to
 * stop(), which frees it before the server shuts down.
 */
package ac.mdiq.podcini.sourcing.download

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.actions.Download

import android.app.NotificationManager
import android.content.Context

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.sun.net.httpserver.HttpServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

/** The Download action fetches episodes from a local HTTP server through the download queue. */
@RunWith(AndroidJUnit4::class)
class DownloadTest {
    /**
     * 300,000 bytes, sent by whole.mp3 as ten 30,000-byte chunks; the downloaded file's length is
     * later compared with this size.
     */
    private val body = ByteArray(300_000) { (it % 251).toByte() }
    /**
     * Awaited by the stalls.mp3 handler and counted down only in stop(), so that handler's thread
     * stays blocked for the whole test.
     */
    private val release = CountDownLatch(1)
    private lateinit var server: HttpServer

    @Before
    fun start() {
        // Clears stored episodes so that episode() can insert ids 1 and 2 without clashing with
        // earlier runs.
        realm.writeBlocking { delete(query(Episode::class).find()) }
        // Port 0 lets the system pick a free port; episode() reads it back from server.address
        // when it builds each download URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/whole.mp3") { x ->
            x.sendResponseHeaders(200, body.size.toLong())
            // Ten chunks with a 30 ms pause after each take about 300 ms, which leaves room for
            // the polling below to see progress between 1 and 99.
            x.responseBody.use { out -> body.toList().chunked(30_000).forEach { out.write(it.toByteArray()); out.flush(); Thread.sleep(30) } }
        }
        // Sends a third of its bytes, then waits until the test ends.
        server.createContext("/stalls.mp3") { x ->
            x.sendResponseHeaders(200, body.size.toLong())
            // Errors from the write or the wait are swallowed, for example when the client closes
            // the connection on cancel, so the exchange is still closed afterwards.
            runCatching { x.responseBody.write(body, 0, 100_000); x.responseBody.flush(); release.await() }
            x.close()
        }
        // A cached pool gives each exchange its own thread, so the blocked stalls.mp3 handler does
        // not hold up other requests.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
    }

    @After
    fun stop() {
        // Counting down first lets the blocked handler return; stop(0) then shuts the server
        // without waiting for open exchanges.
        release.countDown()
        server.stop(0)
    }

    private fun episode(id: Long, path: String) = Episode().apply {
        this.id = id; title = "Episode $id"; downloadUrl = "http://127.0.0.1:${server.address.port}/$path"
    }.also { e -> realm.writeBlocking { copyToRealm(e) } }

    private fun stored(id: Long) = realm.query(Episode::class, "id == $0", id).first().find()!!

    private fun waitFor(done: () -> Boolean) {
        // Polls up to 500 times at 20 ms intervals, about 10 seconds, then checks once more so
        // that a timeout fails with a message.
        repeat(500) { if (done()) return; Thread.sleep(20) }
        assertTrue("condition not reached", done())
    }

    @Test
    fun downloadWritesTheFileAndCancelRemovesThePartialOne() {
        val whole = episode(1L, "whole.mp3")
        val progress = mutableListOf<Int?>()
        Download().performAction(whole)
        waitFor {
            // Collects every progress value seen while polling, because the queue entry may be
            // gone by the time the episode is marked downloaded.
            DownloadQueue.entries.value.firstOrNull { it.id == 1L }?.progress?.let { progress += it }
            stored(1L).downloaded
        }
        // At least one value strictly between 0 and 100 is required, so a download that reports
        // only its start and end fails.
        assertTrue(progress.any { it in 1..99 })
        assertEquals(body.size.toLong(), File(java.net.URI(stored(1L).fileUrl!!)).length())

        val stalls = episode(2L, "stalls.mp3")
        Download().performAction(stalls)
        // Progress above 0 shows the stalled transfer has started, so its notification exists
        // before the check below.
        waitFor { (DownloadQueue.entries.value.firstOrNull { it.id == 2L }?.progress ?: 0) > 0 }
        val nm = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        // single() fails if more than one notification is posted at this point, including one
        // still left from the first download.
        val intent = shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent
        assertEquals("DownloadQueue", intent.getStringExtra("shortcut_route"))

        DownloadQueue.cancel(2L)
        waitFor { DownloadQueue.entries.value.isEmpty() }
        assertNull(stored(2L).fileUrl)
        // Partial files are found by name prefix: the cancelled episode's id 2 followed by an
        // underscore.
        assertFalse(Downloader.mediaFolder().listFiles()!!.any { it.name.startsWith("2_") })
    }
}
