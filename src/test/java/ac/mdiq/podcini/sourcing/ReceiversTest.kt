package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.EpisodeDTO
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.FeedDTO
import ac.mdiq.podcini.storage.model.Volume

import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import java.io.DataOutputStream
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/** Another device sends a catalogue or a feed to the receivers over a local TCP connection. */
@RunWith(AndroidJUnit4::class)
class ReceiversTest {
    private var receiver: Receiver? = null
    private var thread: Thread? = null

    @Before
    fun clear() = realm.writeBlocking {
        delete(query(Episode::class).find())
        delete(query(Feed::class).find())
        delete(query(Volume::class).find())
    }

    @After
    fun stop() {
        receiver?.stop()
        thread?.join(5000)
    }

    private fun freePort() = ServerSocket(0).use { it.localPort }

    /** Starts [r] on a thread of its own and waits until it accepts connections. */
    private fun listen(r: Receiver) {
        receiver = r
        thread = Thread { runCatching { runBlocking { r.start() } } }.apply { start() }
        repeat(200) { if (runCatching { Socket("127.0.0.1", r.port).close() }.isSuccess) return; Thread.sleep(20) }
    }

    private fun send(port: Int, json: String, clips: List<Pair<String, ByteArray>> = emptyList(), cutAt: Int? = null) {
        Socket("127.0.0.1", port).use { s ->
            val out = DataOutputStream(s.getOutputStream())
            val bytes = json.encodeToByteArray()
            out.writeInt(bytes.size)
            out.write(bytes, 0, cutAt ?: bytes.size)
            for ((name, data) in clips) {
                out.writeInt(name.length); out.write(name.encodeToByteArray()); out.writeLong(data.size.toLong()); out.write(data)
            }
            out.flush()
        }
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(250) { if (done()) return; Thread.sleep(20) }
        assertTrue("condition not reached", done())
    }

    @Test
    fun catalogueCreatesTheSendersVolumeWithBothFeeds() {
        var ended = 0
        val port = freePort()
        listen(CatalogReceiver(port) { ended++ })
        val ended0 = ended
        val pkg = CatalogPackage("Phone", "uid-1", listOf(FeedDTO(id = 5001, eigenTitle = "One"), FeedDTO(id = 5002, eigenTitle = "Two")))
        send(port, Json.encodeToString(pkg))
        waitFor { ended > ended0 }
        val volume = realm.query(Volume::class, "originId == $0", "uid-1").first().find()!!
        assertEquals(-21L, volume.id)
        assertEquals("Phone", volume.name)
        val feeds = realm.query(Feed::class, "volumeId == $0", -21L).find().map { it.eigenTitle }.sorted()
        assertEquals(listOf("One", "Two"), feeds)
    }

    @Test
    fun feedWithEpisodesAndClipIsStored() {
        val port = freePort()
        listen(FeedReceiver(port, 0L))
        val pkg = FeedPackage(FeedDTO(id = 6001, eigenTitle = "Shared"),
            listOf(EpisodeDTO(id = 6101, title = "E1"), EpisodeDTO(id = 6102, title = "E2")), listOf(ClipInfo("c1.mp3", 4)))
        send(port, Json.encodeToString(pkg), listOf("c1.mp3" to byteArrayOf(1, 2, 3, 4)))
        waitFor { realm.query(Episode::class, "feedId == $0", 6001L).find().size == 2 && File(clipsFolder(), "c1.mp3").length() == 4L }
        assertEquals("Shared", realm.query(Feed::class, "id == $0", 6001L).first().find()?.eigenTitle)
    }

    @Test
    fun connectionClosedBeforeItsPackageEndsStoresNothing() {
        val port = freePort()
        listen(FeedReceiver(port, 0L))
        val json = Json.encodeToString(FeedPackage(FeedDTO(id = 7001, eigenTitle = "Cut"), listOf(EpisodeDTO(id = 7101)), emptyList()))
        send(port, json, cutAt = json.length / 2)
        // A whole package sent after it is stored, so the cut one has been handled by then.
        send(port, Json.encodeToString(FeedPackage(FeedDTO(id = 7002, eigenTitle = "Whole"), emptyList(), emptyList())))
        waitFor { realm.query(Feed::class, "id == $0", 7002L).find().size == 1 }
        assertEquals(0, realm.query(Feed::class, "id == $0", 7001L).find().size)
        assertEquals(0, realm.query(Episode::class).find().size)
    }
}
