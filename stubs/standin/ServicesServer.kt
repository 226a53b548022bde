/*
 * Stand-in for the online services the app asks for lyrics (LRCLIB get and search, KuGou search
 * and download, lyrics.ovh). It is a small HTTP server on this machine that answers those requests
 * from the tracks in its data folder (stubs/standin/data/lyrics: one .lrc file each, with [ti:],
 * [ar:], [al:] and [length:] tags), doing the matching itself. Each service sits under its own
 * prefix, so the app's setting for it (system property podcini.lrclib, podcini.kugou,
 * podcini.lyricsovh) is the server's address plus /lrclib, /kugou or /lyricsovh, and the paths and
 * parameters after it are the ones the app sends to the real service.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.zip.DeflaterOutputStream
import kotlin.math.abs

/** Runs the server (on the port given as the first argument, else a free one) and prints the settings that point the app at it. */
fun main(args: Array<String>) {
    val server = ServicesServer(port = args.firstOrNull()?.toInt() ?: 0)
    println("-Dpodcini.lrclib=${server.address}/lrclib -Dpodcini.kugou=${server.address}/kugou -Dpodcini.lyricsovh=${server.address}/lyricsovh")
    Thread.currentThread().join()
}

class ServicesServer(private val data: File = File("stubs/standin/data"), port: Int = 0) : AutoCloseable {
    /** One track of the data folder. */
    class Track(val id: Int, val title: String, val artist: String, val album: String, val seconds: Int, val synced: String) {
        val plain get() = synced.lines().map { it.replace(Regex("""^(\[\d+:\d+(\.\d+)?])+"""), "") }.filter { it.isNotBlank() }.joinToString("\n")
    }

    private val tracks: List<Track> = (data.resolve("lyrics").listFiles { f -> f.extension == "lrc" } ?: emptyArray())
        .sortedBy { it.name }.mapIndexed { index, file ->
            val text = file.readText()
            fun tag(name: String) = Regex("""(?m)^\[$name:([^\]]*)]""").find(text)?.groupValues?.get(1)?.trim().orEmpty()
            val length = tag("length").split(':').mapNotNull { it.toIntOrNull() }.fold(0) { total, part -> total * 60 + part }
            Track(index + 1, tag("ti"), tag("ar"), tag("al"), length,
                text.lines().filterNot { Regex("""^\[[a-z]+:""").containsMatchIn(it) }.joinToString("\n").trim())
        }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
        start()
    }

    /** The address to put before /lrclib, /kugou and /lyricsovh. */
    val address: String get() = "http://127.0.0.1:${server.address.port}"

    /** Points the app's three lyrics services at this server. */
    fun install() {
        System.setProperty("podcini.lrclib", "$address/lrclib")
        System.setProperty("podcini.kugou", "$address/kugou")
        System.setProperty("podcini.lyricsovh", "$address/lyricsovh")
    }

    override fun close() = server.stop(0)

    private fun words(value: String) = value.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
    private fun same(a: String, b: String) = words(a) == words(b)
    /** Every word of the query occurs in the value. */
    private fun contains(value: String, query: String) = words(value).containsAll(words(query))

    private fun lrclib(track: Track) = JSONObject().put("id", track.id).put("trackName", track.title).put("artistName", track.artist)
        .put("albumName", track.album).put("duration", track.seconds.toDouble()).put("instrumental", false)
        .put("plainLyrics", track.plain).put("syncedLyrics", track.synced)

    private fun accessKey(track: Track) = MessageDigest.getInstance("SHA-256").digest("${track.id}:${track.title}".encodeToByteArray())
        .joinToString("") { "%02x".format(it) }.take(32)

    /** KRC payload: "krc1", then the zlib-deflated text XORed with the format's key. */
    private fun krc(text: String): String {
        val key = intArrayOf(64, 71, 97, 119, 94, 50, 116, 71, 81, 54, 49, 45, 206, 210, 110, 105)
        val packed = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(text.encodeToByteArray()) } }.toByteArray()
        return Base64.getEncoder().encodeToString("krc1".encodeToByteArray() + ByteArray(packed.size) { (packed[it].toInt() xor key[it % key.size]).toByte() })
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.split('/').map { URLDecoder.decode(it, "UTF-8") }.drop(1)
        val q = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body: Any? = when (if (path.firstOrNull() == "lyricsovh") "lyricsovh" else path.joinToString("/")) {
            "lrclib/api/get" -> tracks.firstOrNull {
                same(it.title, q["track_name"].orEmpty()) && same(it.artist, q["artist_name"].orEmpty()) &&
                    same(it.album, q["album_name"].orEmpty()) && abs(it.seconds - (q["duration"]?.toDoubleOrNull() ?: -99.0)) <= 2
            }?.let(::lrclib)
            "lrclib/api/search" -> JSONArray(tracks.filter {
                contains(it.title, q["track_name"].orEmpty()) && contains(it.artist, q["artist_name"].orEmpty()) &&
                    contains(it.album, q["album_name"].orEmpty())
            }.map(::lrclib))
            "kugou/search" -> JSONObject().put("candidates", JSONArray(tracks.filter {
                val keyword = words(q["keyword"].orEmpty())
                keyword.isNotEmpty() && words("${it.artist} ${it.title}").containsAll(keyword)
            }.map {
                JSONObject().put("id", it.id.toString()).put("accesskey", accessKey(it)).put("song", it.title)
                    .put("singer", it.artist).put("album", it.album).put("duration", it.seconds * 1000)
            }))
            "kugou/download" -> tracks.firstOrNull { it.id.toString() == q["id"] && accessKey(it) == q["accesskey"] }
                ?.let { JSONObject().put("content", krc(it.synced)) }
            // /lyricsovh/v1/<artist>/<title>
            "lyricsovh" -> tracks.takeIf { path.size == 4 && path[1] == "v1" }
                ?.firstOrNull { same(it.artist, path[2]) && same(it.title, path[3]) }?.let { JSONObject().put("lyrics", it.plain) }
            else -> null
        }
        val bytes = (body ?: JSONObject().put("error", "Not found")).toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
