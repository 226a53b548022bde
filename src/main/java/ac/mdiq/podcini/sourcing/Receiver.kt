/*
 * The base of the LAN receivers: a TCP server on a port (Ktor raw sockets) whose subclasses accept
 * one package per connection, a 4-byte big-endian length and that many bytes of JSON, and then, for
 * a feed, its clip files. stop closes the server, which ends their accept loops.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.PodciniApp

import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.ServerSocket
import io.ktor.network.sockets.aSocket
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readFully
import io.ktor.utils.io.readInt
import io.ktor.utils.io.readLong

import kotlinx.coroutines.Dispatchers

import java.io.File

abstract class Receiver(val port: Int) {
    protected val TAG: String = javaClass.simpleName

    /** The listening socket, null before start and closed after stop. */
    var serverSocket: ServerSocket? = null
        protected set
    private var selector: SelectorManager? = null

    /** Binds the server socket on [port] on every interface; subclasses then accept clients. */
    open suspend fun start() {
        val sm = SelectorManager(Dispatchers.IO)
        selector = sm
        serverSocket = aSocket(sm).tcp().bind("0.0.0.0", port)
    }

    fun stop() {
        serverSocket?.close()
        selector?.close()
    }

    /**
     * Reads the clip files that follow a feed package until the sender closes the connection: for
     * each, its name's length (Int) and UTF-8 name, its size (Long) and its bytes, stored under the
     * name in [clipsFolder]. A clip cut short is removed.
     */
    suspend fun receiveClips(input: ByteReadChannel) {
        val folder = clipsFolder().apply { mkdirs() }
        while (!input.isClosedForRead && input.awaitContent()) {
            val name = ByteArray(input.readInt()).also { input.readFully(it) }.decodeToString()
            val file = File(folder, File(name).name)
            var remaining = input.readLong()
            try {
                file.outputStream().use { out ->
                    val chunk = ByteArray(64 * 1024)
                    while (remaining > 0) {
                        val n = minOf(remaining, chunk.size.toLong()).toInt()
                        input.readFully(chunk, 0, n)
                        out.write(chunk, 0, n)
                        remaining -= n
                    }
                }
            } catch (e: Exception) {
                file.delete()
                throw e
            }
        }
    }
}

/** Where received clips are kept: "clips" in the app's media folder. */
fun clipsFolder(): File = File(PodciniApp.appContext.getExternalFilesDir("media"), "clips")
