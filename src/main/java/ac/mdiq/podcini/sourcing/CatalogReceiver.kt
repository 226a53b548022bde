/*
 * Accepts TCP clients one at a time and imports the feed catalog each one sends. A client sends a
 * 4-byte length, then that many bytes of JSON that decode into a CatalogPackage. The feeds are
 * stored under a volume tied to the sender's UID. onEnd runs after every connection, whether the
 * import worked or failed.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.upsertBlk
import ac.mdiq.podcini.storage.model.Volume
import ac.mdiq.podcini.storage.model.getAllVolumes
import ac.mdiq.podcini.storage.model.toFeed
import ac.mdiq.podcini.utils.AppDiagnostics
import ac.mdiq.podcini.utils.Logt
import ac.mdiq.podcini.utils.localizedString
import io.ktor.network.sockets.isClosed
import io.ktor.network.sockets.openReadChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readFully
import io.ktor.utils.io.readInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class CatalogReceiver(port: Int, val onEnd: ()->Unit) : Receiver(port) {

    override suspend fun start() {
        super.start()
        while (true) {
            // serverSocket comes from Receiver and is checked again on each pass, so a null or
            // closed socket ends the loop.
            val socket = serverSocket?.takeIf { !it.isClosed } ?: break
            val clientSocket = socket.accept()
            if (clientSocket == null) break
            try {
                if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Transceiver", "Client connected: ${clientSocket.remoteAddress}")
                val input = clientSocket.openReadChannel()

                // Step 1: Read length prefix
                val length = input.readInt()

                // Step 2: Read full JSON string
                require(length >= 0) { "Invalid length prefix: $length" }
                // A zero length yields an empty array, which the JSON decoder rejects, and the
                // catch below logs it.
                val jsonBytes = readPrefixed(input, length)

                val cPkg = Json.decodeFromString<CatalogPackage>(jsonBytes.decodeToString())

                // Reuse the sender's volume, or create one with the next free id below -20
                val volume = getAllVolumes().firstOrNull { it.originId == cPkg.senderUID } ?: Volume().apply {
                    // getAllVolumes is queried on each pass, so if -21 and -22 are taken, the loop
                    // settles on -23.
                    var id = -21L
                    while (getAllVolumes().any { it.id == id }) id += -1
                    this.id = id
                    name = cPkg.senderName
                    originId = cPkg.senderUID
                    parentId = -20L
                    // The new volume is saved before any feed is pointed at its id.
                    upsertBlk(this) {}
                }

                if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Transceiver", "CatalogReceiver Received from ${cPkg.senderName} ${cPkg.feedDTOs.size} feeds")

                for (fdto in cPkg.feedDTOs) {
                    val feed = fdto.toFeed()
                    if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Transceiver", "CatalogReceiver got feed ${feed.title}")
                    upsertBlk(feed) {
                        it.volumeId = volume.id
                        // Imported feeds are assigned to the sender's volume and have keepUpdated
                        // turned off.
                        it.keepUpdated = false
                    }
                    if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Transceiver", "CatalogReceiver set feed to Volume ${volume.name} ${feed.title}")
                }
                Logt("Transceiver", localizedString(R.string.message_catalogreceiver_received_from_feeds_in_catalog, cPkg.senderName, cPkg.feedDTOs.size.toString()))
            } catch (e: Exception) {
                // Any failure, such as a short read or bad JSON, ends only this client, and the
                // loop goes on to accept the next one.
                Logt("Transceiver", localizedString(R.string.message_receiving_catalog_terminated, e.message.toString()))
            } finally {
                // NonCancellable lets the socket close even when the coroutine is being cancelled.
                withContext(NonCancellable) { withContext(Dispatchers.IO) { clientSocket.close() } }
                onEnd()
            }
        }
    }

    private suspend fun readPrefixed(input: ByteReadChannel, length: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        // The buffer holds at most 8192 bytes, so a length of 20000 is read as 8192, 8192, then
        // 3616.
        val chunk = ByteArray(minOf(length, 8192))
        var remaining = length
        while (remaining > 0) {
            val n = minOf(remaining, chunk.size)
            input.readFully(chunk, 0, n)
            out.write(chunk, 0, n)
            remaining -= n
        }
        return out.toByteArray()
    }
}
