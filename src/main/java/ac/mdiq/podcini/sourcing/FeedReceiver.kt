/*
 * Accepts TCP clients one at a time on the given port and imports one feed per connection. Each
 * client sends a 4-byte length, then that many bytes of JSON decoded into a FeedPackage. The feed
 * is upserted with this receiver's volumeId before its episodes are saved in a background job
 * under the stored feed's id, then receiveClips reads the rest of the same channel. A failing
 * connection is logged and closed, and the loop goes on until the server socket is null or closed.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.database.upsertBlk
import ac.mdiq.podcini.storage.model.toEpisode
import ac.mdiq.podcini.storage.model.toFeed
import ac.mdiq.podcini.utils.AppDiagnostics
import ac.mdiq.podcini.utils.Logt
import ac.mdiq.podcini.utils.localizedString

import io.ktor.network.sockets.isClosed
import io.ktor.network.sockets.openReadChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readFully
import io.ktor.utils.io.readInt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.ByteArrayOutputStream

class FeedReceiver(port: Int, val volumeId: Long) : Receiver(port) {

    override suspend fun start() {
        super.start()
        while (true) {
            try {
                val socket = serverSocket
                // Checked on every pass so that closing or clearing the socket ends the loop
                // instead of accepting again.
                if (socket == null || socket.isClosed) break
                val client = socket.accept()   // blocks here

                if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Transceiver", "Client connected: ${client.remoteAddress}")
                try {
                    val input = client.openReadChannel()

                    // A negative length is rejected by readPayload and reported through the catch
                    // below.
                    val length = input.readInt()
                    val buffer = readPayload(input, length)
                    val received = Json.decodeFromString<FeedPackage>(buffer.decodeToString())

                    val feed = received.feed.toFeed()
                    // Stored first and blocking, because each episode needs stored.id as its
                    // feedId.
                    val stored = upsertBlk(feed) { it.volumeId = volumeId }
                    if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Transceiver", "Saved feed: ${feed.title}")
                    // Runs apart from this loop, so the log line below can appear before all
                    // episodes are saved.
                    runOnIOScope {
                        val episodes = received.episodes.toList()
                        for (e in episodes) {
                            val episode = e.toEpisode()
                            upsert(episode) { it.feedId = stored.id }
                            if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Transceiver", "Saved episode: ${episode.title}")
                        }
                    }
                    receiveClips(input)

                    Logt(TAG, localizedString(R.string.message_received_with_episodes_and_clips, received.feed.eigenTitle, "${received.episodes.size}", "${received.clips.size}"))
                } catch (e: Exception) {
                    Logt(TAG, localizedString(R.string.message_receiving_feed_terminated, "${e.message}"))
                } finally {
                    // NonCancellable lets the close still run while the coroutine is being
                    // cancelled.
                    withContext(NonCancellable) { withContext(Dispatchers.IO) { client.close() } }
                }
            } catch (e: CancellationException) { throw e
            } catch (e: Throwable) { }  // keep accepting further clients
        }
    }

    private suspend fun readPayload(input: ByteReadChannel, length: Int): ByteArray {
        require(length >= 0) { "Invalid payload length: $length" }
        val out = ByteArrayOutputStream(minOf(length, 64 * 1024))
        var remaining = length
        while (remaining > 0) {
            // Reads at most 64 KiB at a time, so a length of 150000 takes chunks of 65536, 65536
            // and 18928.
            val chunk = ByteArray(minOf(remaining, 64 * 1024))
            input.readFully(chunk)
            out.write(chunk)
            remaining -= chunk.size
        }
        // A length of zero returns an empty array without reading.
        return out.toByteArray()
    }
}
