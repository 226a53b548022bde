/*
 * Runs every provider at the same time on the IO dispatcher and collects their answers through a
 * channel in the order they arrive. The ranked pool is reported after each answer. A fallback
 * source is queried only when no clear match emerges. Exceptions from providers or the fallback
 * set a failure flag instead of being thrown.
 */
package ac.mdiq.podcini.lyrics

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Queries every provider in parallel and merges the results as they arrive, calling
 * [progress] with the ranked pool after each answer. When no clear match is found,
 * [fallback] is queried as well. Returns the ranked pool and whether any source failed.
 */
suspend fun searchSources(
    query: Recording,
    providers: List<suspend (Recording) -> List<Lyrics>>,
    fallback: suspend (Recording) -> List<Lyrics>,
    progress: suspend (List<Lyrics>) -> Unit,
): Pair<List<Lyrics>, Boolean> = coroutineScope {
    // The capacity equals the provider count, so no provider's single send ever suspends.
    val results = Channel<Result<List<Lyrics>>>(providers.size)
    providers.forEach { provider ->
        launch(Dispatchers.IO) {
            try {
                results.send(Result.success(provider(query)))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                results.send(Result.failure(e))
            }
        }
    }
    val pool = mutableListOf<Lyrics>()
    var failed = false
    // Each provider sends exactly once, so this many receives drains the channel.
    repeat(providers.size) {
        val result = results.receive()
        failed = failed || result.isFailure
        pool.addAll(result.getOrNull().orEmpty())
        progress(ranked(query, pool))
    }
    // The fallback runs only when the providers have found no clear match.
    if (clearMatch(query, ranked(query, pool)) == null) {
        try {
            pool.addAll(fallback(query))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failed = true
        }
    }
    ranked(query, pool) to failed
}

/*
 * Fetches lyrics for a recording from several online lyrics services and turns their replies into
 * Lyrics values. Every request goes through one suspending get helper, which bridges an OkHttp
 * asynchronous call into a coroutine, maps a 404 to an empty string and caps the body size. The
 * per-service functions build query URLs, read the JSON each service returns and hand the text to
 * shared parsers. search lists those functions in preference order and passes that list, the
 * lyrics.ovh lookup and a progress callback to searchSources.
 */


object OnlineLyrics {
    /**
     * One shared client lets all lookups reuse its connection pool, and the 7-second call timeout
     * covers the whole call, including reading the body.
     */
    private val client = OkHttpClient.Builder()
        .callTimeout(7, TimeUnit.SECONDS)
        .build()

    /** A service's address: the system property podcini.<name> when set (e.g. the stand-in server of stubs/lyricsserver), else [default]. */
    private fun service(name: String, default: String): String = System.getProperty("podcini.$name") ?: default

    private suspend fun get(url: HttpUrl): String = suspendCancellableCoroutine { cont ->
        val call = client.newCall(
            Request.Builder().url(url).header("User-Agent", "Sonobulle (Android lyrics)").build(),
        )
        // Cancelling the coroutine cancels the HTTP call, so abandoned lookups do not keep
        // running.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                    // response.use closes the body on every path, including the early 404 return
                    // and the thrown errors.
                    cont.resume(response.use { r ->
                        if (r.code == 404) return@use ""
                        if (!r.isSuccessful) throw IOException("HTTP ${r.code}")
                        val source = r.body.source()
                        // Reject bodies larger than 2 MiB
                        if (source.request(2_097_153)) throw IOException("Response too large")
                        source.readUtf8()
                    })
                } catch (e: Exception) {
                    // Any failure inside the block, including the status and size checks, resumes
                    // the caller with that exception.
                    cont.resumeWithException(e)
                }
            }

            override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
        })
    }

    suspend fun lrclib(query: Recording, album: String? = null): List<Lyrics> {
        val url = "${service("lrclib", "https://lrclib.net")}/api/search".toHttpUrl().newBuilder()
            .addQueryParameter("track_name", query.title)
        // The artist and album filters are added only when present, so a title-only recording
        // still searches by title.
        if (query.artist.isNotBlank()) url.addQueryParameter("artist_name", query.artist)
        if (album != null) url.addQueryParameter("album_name", album)
        // A 404 body becomes an empty JSON array, which gives an empty list.
        val rows = JSONArray(get(url.build()).ifBlank { "[]" })
        // Rows without usable lyrics are dropped because lrclibRecord returns null for them.
        return (0 until rows.length()).mapNotNull { lrclibRecord(rows.getJSONObject(it)) }
    }

    suspend fun lrclibExact(q: Recording): List<Lyrics> {
        // The exact endpoint needs all four fields, so an incomplete recording skips the request.
        if (q.artist.isBlank() || q.album.isBlank() || q.duration <= 0) return emptyList()
        // Duration is stored in milliseconds and sent in seconds, so 215500 becomes "215.5".
        val url = "${service("lrclib", "https://lrclib.net")}/api/get".toHttpUrl().newBuilder()
            .addQueryParameter("track_name", q.title)
            .addQueryParameter("artist_name", q.artist)
            .addQueryParameter("album_name", q.album)
            .addQueryParameter("duration", (q.duration / 1000.0).toString())
            .build()
        val r = get(url)
        // A hit is marked recordingLookup so it can be told apart from search results.
        return if (r.isBlank()) emptyList()
        else listOfNotNull(lrclibRecord(JSONObject(r))?.copy(recordingLookup = true))
    }

    private fun lrclibRecord(t: JSONObject): Lyrics? {
        // A missing field gives an empty string and a JSON null can come back as the text "null",
        // so both are screened out.
        val synced = t.optString("syncedLyrics").takeIf { it.isNotBlank() && it != "null" }
        // Synced text wins, and plain text is used only when there are no synced lyrics.
        val plain = synced ?: t.optString("plainLyrics").takeIf { it != "null" }.orEmpty()
        // Word timings are read only when flagged, and a lyricsfile that fails to parse gives no
        // word timings instead of failing the record.
        val rich = if (!t.optBoolean("hasWordSync")) emptyList()
        else runCatching { parseLyricsfile(t.optString("lyricsfile")) }.getOrNull().orEmpty()
        val inst = t.optBoolean("instrumental")
        // An entry is kept only if it is instrumental or has lyric text or word timings.
        if (!inst && rich.isEmpty() && plain.isBlank()) return null
        // The service duration is in seconds and is scaled to milliseconds, so 215.5 becomes
        // 215500.
        val rec = Recording(
            t.optString("trackName"),
            t.optString("artistName"),
            t.optString("albumName"),
            (t.optDouble("duration", 0.0) * 1000).toInt(),
        )
        return Lyrics("LRCLIB", rec, mergeWordTimings(parseLyrics(plain), rich), inst)
    }

    suspend fun kugou(q: Recording): List<Lyrics> {
        // When the artist is blank, trimming leaves the title alone as the keyword.
        val url = "${service("kugou", "https://lyrics.kugou.com")}/search".toHttpUrl().newBuilder()
            .addQueryParameter("ver", "1")
            .addQueryParameter("client", "pc")
            .addQueryParameter("man", "yes")
            .addQueryParameter("keyword", "${q.artist} ${q.title}".trim())
        if (q.duration > 0) url.addQueryParameter("duration", q.duration.toString())
        // A reply without a candidates array yields no results.
        val rows = JSONObject(get(url.build())).optJSONArray("candidates") ?: return emptyList()
        val candidates = (0 until rows.length()).map { rows.getJSONObject(it) }
        // Candidates are ranked by matchScore against the query, and only the best three are
        // downloaded, one after another.
        return candidates.map { s ->
            Recording(
                s.optString("song"),
                s.optString("singer"),
                s.optString("album"),
                s.optInt("duration"),
            ) to s
        }
            .sortedByDescending { (r, _) -> matchScore(q, r) }
            .take(3)
            .mapNotNull { (r, meta) ->
                val download = "${service("kugou", "https://lyrics.kugou.com")}/download".toHttpUrl().newBuilder()
                    .addQueryParameter("ver", "1")
                    .addQueryParameter("client", "pc")
                    .addQueryParameter("charset", "utf8")
                    .addQueryParameter("id", meta.getString("id"))
                    .addQueryParameter("accesskey", meta.getString("accesskey"))
                    .addQueryParameter("fmt", "krc")
                    .build()
                val resp = JSONObject(get(download))
                val content = resp.optString("content")
                if (content.isBlank()) return@mapNotNull null
                // The MIME decoder tolerates line breaks inside the Base64 text.
                val bytes = Base64.getMimeDecoder().decode(content)
                val text = decodeKuGou(bytes)
                // A candidate whose text parses to no lines is dropped.
                parseLyrics(text).takeIf { it.isNotEmpty() }
                    ?.let { Lyrics("KuGou", r, it) }
            }
    }

    private fun decodeKuGou(bytes: ByteArray): String {
        // Without the four-byte header, the bytes are decoded as plain UTF-8 text.
        if (bytes.size < 4 || bytes.copyOfRange(0, 4).decodeToString() != "krc1")
            return bytes.decodeToString()
        // XOR key for the deflated KRC payload that follows the "krc1" header
        val key = intArrayOf(64, 71, 97, 119, 94, 50, 116, 71, 81, 54, 49, 45, 206, 210, 110, 105)
        // The header is stripped, and each body byte is XORed with the key entry at its index
        // modulo the key length before the body is inflated.
        val body = ByteArray(bytes.size - 4) { (bytes[it + 4].toInt() xor key[it % key.size]).toByte() }
        return InflaterInputStream(ByteArrayInputStream(body)).use(::readLyricText)
    }

    suspend fun ovh(q: Recording): List<Lyrics> {
        // This service is keyed on artist and title in the path, so a blank artist means no
        // lookup.
        if (q.artist.isBlank()) return emptyList()
        // addPathSegment percent-encodes characters such as spaces and slashes in the names.
        val url = "${service("lyricsovh", "https://api.lyrics.ovh")}/v1".toHttpUrl().newBuilder()
            .addPathSegment(q.artist)
            .addPathSegment(q.title)
            .build()
        val resp = get(url)
        if (resp.isBlank()) return emptyList()
        val lines = parseLyrics(JSONObject(resp).optString("lyrics"))
        // The album and duration are cleared because they were not part of the lookup.
        return if (lines.isEmpty()) emptyList()
        else listOf(Lyrics("lyrics.ovh", q.copy(album = "", duration = 0), lines))
    }

    suspend fun search(
        query: Recording,
        progress: suspend (List<Lyrics>) -> Unit,
    ): Pair<List<Lyrics>, Boolean> {
        // The sources are listed in preference order: the exact match, an album-filtered search
        // when an album is known, a plain search, and then KuGou.
        val sources = buildList<suspend (Recording) -> List<Lyrics>> {
            add { q: Recording -> lrclibExact(q) }
            if (query.album.isNotBlank()) add { q: Recording -> lrclib(q, q.album) }
            add { q: Recording -> lrclib(q) }
            add { q: Recording -> kugou(q) }
        }
        // lyrics.ovh is passed separately from the ordered list, and progress is handed on to
        // searchSources.
        return searchSources(query, sources, ::ovh, progress)
    }
}
