/*
 * Stand-in for the online services the app asks for lyrics (LRCLIB get and search, KuGou search
 * and download, lyrics.ovh). It is a small HTTP server on this machine that answers those requests
 * from the tracks in its data folder (stubs/standin/data/lyrics: one .lrc file each, with [ti:],
 * [ar:], [al:] and [length:] tags), doing the matching itself. Each service sits under its own
 * prefix, so the app's setting for it (system property podcini.lrclib, podcini.kugou,
 * podcini.lyricsovh) is the server's address plus /lrclib, /kugou or /lyricsovh, and the paths and
 * parameters after it are the ones the app sends to the real service.
 *
 * It also stands in for the music artwork catalogue (Deezer's album, track and artist searches and
 * the images they link): covers are stubs/standin/data/artwork/covers/<artist> - <album>.png,
 * artist portraits stubs/standin/data/artwork/portraits/<artist>.png, and track searches answer from
 * the lyrics tracks with their album's cover. The app fetches artwork over https only, so this part
 * listens on a second port with TLS, under a self-signed certificate that keytool makes at start for
 * 127.0.0.1; its setting (podcini.deezer) is that https address plus /deezer, and a client trusts it
 * through [trust] (the key store file is [certificate]).
 */
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.zip.DeflaterOutputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.math.abs

/** Runs the server (on the port given as the first argument, else a free one) and prints the settings that point the app at it. */
fun main(args: Array<String>) {
    val server = ServicesServer(port = args.firstOrNull()?.toInt() ?: 0)
    println("-Dpodcini.lrclib=${server.address}/lrclib -Dpodcini.kugou=${server.address}/kugou -Dpodcini.lyricsovh=${server.address}/lyricsovh " +
        "-Dpodcini.deezer=${server.secureAddress}/deezer   (its certificate: ${server.certificate}, password standin)")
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

    /** The requests answered so far, as path and query (a test can tell what was asked). */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
        start()
    }

    /** The address to put before /lrclib, /kugou and /lyricsovh. */
    val address: String get() = "http://127.0.0.1:${server.address.port}"

    /** A PKCS12 key store (password "standin") with a new self-signed key and certificate for 127.0.0.1. */
    val certificate: File = File.createTempFile("standin-tls", ".p12").apply {
        delete()
        deleteOnExit()
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
            "-keystore", path, "-storepass", "standin", "-keypass", "standin").inheritIO().start().waitFor()
        check(made == 0 && isFile) { "keytool failed" }
    }

    private val keys = KeyStore.getInstance("PKCS12").apply { certificate.inputStream().use { load(it, "standin".toCharArray()) } }

    /** A TLS context whose clients trust this server's certificate alone. */
    val trust: SSLContext = SSLContext.getInstance("TLS").apply {
        init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }.trustManagers, null)
    }

    private val secure = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "standin".toCharArray()) }.keyManagers, null, null)
        })
        createContext("/") { exchange -> exchange.use { answer(it) } }
        start()
    }

    /** The https address to put before /deezer. */
    val secureAddress: String get() = "https://127.0.0.1:${secure.address.port}"

    /** Points the app's three lyrics services and its artwork catalogue at this server. */
    fun install() {
        System.setProperty("podcini.lrclib", "$address/lrclib")
        System.setProperty("podcini.kugou", "$address/kugou")
        System.setProperty("podcini.lyricsovh", "$address/lyricsovh")
        System.setProperty("podcini.deezer", "$secureAddress/deezer")
    }

    override fun close() {
        server.stop(0)
        secure.stop(0)
    }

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

    /** The images of one artwork folder, by the name before .png. */
    private fun artwork(kind: String) = (data.resolve("artwork/$kind").listFiles { f -> f.extension == "png" } ?: emptyArray())
        .sortedBy { it.name }.associateBy { it.nameWithoutExtension }

    private fun image(kind: String, name: String) = "$secureAddress/deezer/images/$kind/${URLEncoder.encode(name, "UTF-8")}"

    private fun cover(artist: String, album: String) = artwork("covers").keys.firstOrNull { same(it, "$artist - $album") }
        ?.let { image("covers", it) }

    /** Deezer's search answer: the items whose words hold every word of q, at most limit of them. */
    private fun deezer(entity: String, q: Map<String, String>): JSONObject {
        val query = words(q["q"].orEmpty())
        val items: List<Pair<String, JSONObject>> = when (entity) {
            "artist" -> artwork("portraits").keys.map { it to JSONObject().put("name", it).put("picture_medium", image("portraits", it)) }
            "album" -> artwork("covers").keys.map {
                val (artist, album) = it.split(" - ", limit = 2)
                it to JSONObject().put("title", album).put("artist", JSONObject().put("name", artist)).put("cover_medium", image("covers", it))
            }
            else -> tracks.map {
                "${it.artist} ${it.title}" to JSONObject().put("title", it.title).put("artist", JSONObject().put("name", it.artist))
                    .put("album", JSONObject().put("title", it.album).put("cover_medium", cover(it.artist, it.album) ?: ""))
            }
        }
        val found = items.filter { query.isNotEmpty() && words(it.first).containsAll(query) }.map { it.second }
        return JSONObject().put("data", JSONArray(found.take(q["limit"]?.toIntOrNull() ?: 25))).put("total", found.size)
    }

    private fun answer(exchange: HttpExchange) {
        requests += exchange.requestURI.toString()
        val path = exchange.requestURI.rawPath.split('/').map { URLDecoder.decode(it, "UTF-8") }.drop(1)
        val q = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (path.size == 4 && path[0] == "deezer" && path[1] == "images") {
            val file = artwork(path[2])[path[3]]
            val bytes = file?.readBytes() ?: ByteArray(0)
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(if (file == null) 404 else 200, if (file == null) -1 else bytes.size.toLong())
            return exchange.responseBody.use { it.write(bytes) }
        }
        val body: Any? = when (if (path.firstOrNull() == "lyricsovh") "lyricsovh" else path.joinToString("/")) {
            "deezer/search", "deezer/search/album", "deezer/search/artist" -> deezer(path.getOrNull(2) ?: "track", q)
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
