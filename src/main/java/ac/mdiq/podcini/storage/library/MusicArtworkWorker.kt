/*
 * Fills in artwork for music episodes in a WorkManager background job and keeps a small on-disk
 * cache of JPEG thumbnails. For each music episode, doWork first asks for artist portraits and
 * then resolves a cover through cover. The cover comes from, in order, an existing cached
 * thumbnail, the embedded picture, the episode's own HTTPS image, and then Deezer album and track
 * searches made through catalogue. Downloads go through fetch on the network chosen by network,
 * and every image is shrunk by thumbnail before it is cached. The whole run holds artworkLock, and
 * the companion object enqueues both a periodic run and a one-time run.
 *
 * Beside it, artistPortrait finds cached artist artwork files on disk and hands them to Compose,
 * checking again whenever a shared revision counter changes. keyFile turns a normalized name into
 * a hashed file path, and artistPortrait checks that path off the main thread.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.config.AppConfig
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.Image
import ac.mdiq.podcini.storage.tags.MediaTagRepository
import ac.mdiq.podcini.utils.NetworkUtils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Revision counter collected by artistPortrait; each new value reruns every portrait lookup.
 */
private val artworkChanges = MutableStateFlow(0L)
private val artworkLock = Mutex()

private fun keyFile(kind: String, vararg parts: String): File {
    // Trimming and root-locale lowercasing let "Beatles " and "beatles" share one file, and the
    // NUL separator keeps ("ab","c") apart from ("a","bc").
    val key = parts.joinToString("\u0000") { it.trim().lowercase(Locale.ROOT) }
    // The SHA-256 digest becomes 64 lowercase hex characters, so any name gives a valid file name.
    val hash = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
    return File(PodciniApp.appContext.filesDir, "music-artwork/$kind-$hash.jpg")
}

@Composable
fun artistPortrait(name: String): String? {
    val revision by artworkChanges.collectAsState()
    // Keyed on name and revision; the value stays null until the check ends, and also when no file
    // exists.
    val portrait by produceState<String?>(null, name, revision) {
        value = withContext(Dispatchers.IO) { keyFile("artist", name).takeIf { it.isFile }?.toURI()?.toString() }
    }
    return portrait
}

class MusicArtworkWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * Gives back the active network only if it is Wi-Fi, or cellular when the "music_artwork"
     * mobile setting allows it; otherwise it returns null, which callers treat as "no network".
     */
    private fun network(): Network? {
        val connectivity = applicationContext.getSystemService(ConnectivityManager::class.java)!!
        return connectivity.activeNetwork?.takeIf { active ->
            val capabilities = connectivity.getNetworkCapabilities(active)
            capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                            NetworkUtils.isAllowedOnMobile("music_artwork")))
        }
    }

    private fun fetch(url: URL, limit: Int): ByteArray {
        require(url.protocol == "https")
        val network = network() ?: throw IOException("Waiting for network")
        // The connection is opened through the chosen Network, so the request is bound to that
        // transport and not left to the system default.
        val connection = network.openConnection(url) as HttpURLConnection
        return try {
            connection.connectTimeout = 8_000
            connection.readTimeout = 10_000
            // Redirects are not followed, so any 3xx answer is rejected by the HTTP_OK check
            // below.
            connection.instanceFollowRedirects = false
            if (connection.responseCode != HttpURLConnection.HTTP_OK)
                throw IOException("Artwork HTTP ${connection.responseCode}")
            connection.inputStream.use { input ->
                ByteArrayOutputStream().also { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) return@also
                        // The limit is checked before each write, so a body of exactly limit bytes
                        // is accepted and one byte more throws, even if the server sent no length.
                        if (output.size() + read > limit) throw IOException("Artwork exceeds size limit")
                        output.write(buffer, 0, read)
                    }
                }.toByteArray()
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Decodes the image at a reduced size, scales it so its longest side is at most 320 px, and
     * saves it as a JPEG at quality 78.
     */
    private fun thumbnail(bytes: ByteArray, file: File) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This pass only reads the dimensions; with inJustDecodeBounds no pixels are allocated,
        // and the sizes come back through bounds.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val longest = max(bounds.outWidth, bounds.outHeight)
        if (longest <= 0) throw IOException("Invalid artwork")
        var sample = 1
        // Doubles the sample size until the longest side fits in 1024: for 3000 px, 3000/1 and
        // 3000/2 are too big, and 3000/4 = 750 stops with sample 4.
        while (longest / sample.coerceAtLeast(1) > 1024) sample *= 2
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size,
            BitmapFactory.Options().apply { inSampleSize = sample.coerceAtLeast(1) }) ?: throw IOException("Invalid bitmap")
        // Never enlarges the image, because the scale is capped at 1; for a 750×500 decode the
        // scale is 320/750 ≈ 0.427, giving 320×213.
        val scale = min(1f, 320f / max(decoded.width, decoded.height))
        val scaled = Bitmap.createScaledBitmap(decoded,
            max(1, (decoded.width * scale).toInt()), max(1, (decoded.height * scale).toInt()), true)
        file.parentFile!!.mkdirs()
        // Written to a temporary file first so a partial image never replaces the cached one
        val temp = File.createTempFile("cover-", ".tmp", file.parentFile)
        try {
            temp.outputStream().use { output ->
                if (!scaled.compress(Bitmap.CompressFormat.JPEG, 78, output))
                    throw IOException("JPEG encoding failed")
            }
            if (!temp.renameTo(file)) throw IOException("Could not save artwork")
        } finally {
            // After a successful rename the temp file is gone, so this delete only removes the
            // file left by a failed encode or rename.
            temp.delete()
            // createScaledBitmap may return the same bitmap, so the code recycles it only when it
            // differs from decoded, to avoid recycling the same bitmap twice.
            if (scaled !== decoded) scaled.recycle()
            decoded.recycle()
        }
    }

    /**
     * Returns true when file already exists or a search hit was downloaded into it; match picks an
     * image URL from one result item, or gives null to skip that item.
     */
    private suspend fun catalogue(file: File, entity: String, terms: String, match: (JSONObject) -> String?): Boolean {
        if (file.isFile) return true
        // Failed lookups are remembered per file and not retried for 14 days
        val preferences = applicationContext.getSharedPreferences("artwork-lookups", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // A file with no recorded failure reads as 0, so it is always looked up; a failure
        // recorded 13 days ago still returns false.
        if (now - preferences.getLong(file.name, 0L) < TimeUnit.DAYS.toMillis(14)) return false
        // Spaces consecutive catalogue requests at least 300 ms apart.
        delay(300)
        // The catalogue's address is the system property podcini.deezer when set (the stand-in server of
        // stubs/standin), else Deezer's.
        val response = JSONObject(String(
            fetch(URL("${System.getProperty("podcini.deezer") ?: "https://api.deezer.com"}/search$entity?q=${Uri.encode(terms)}&limit=20"), 256 * 1024),
            Charsets.UTF_8
        ))
        val data = response.getJSONArray("data")
        for (index in 0 until data.length()) {
            val item = data.getJSONObject(index)
            // Only HTTPS links are used, since fetch requires https; results are tried in order,
            // and the first acceptable one wins.
            val href = match(item)?.takeIf { it.startsWith("https://") } ?: continue
            thumbnail(fetch(URL(href), 1024 * 1024), file)
            // artworkChanges is incremented only for artist portraits; album and track covers do
            // not touch it.
            if (entity == "/artist") artworkChanges.value += 1
            return true
        }
        // A failure is recorded only when no result matched; a network or parse exception
        // propagates without a record, so that case is retried on the next run.
        preferences.edit().putLong(file.name, now).apply()
        return false
    }

    /**
     * Accepts only a search result whose name equals the artist name, ignoring case, and uses its
     * picture_medium URL.
     */
    private suspend fun portrait(name: String) {
        val file = keyFile("artist", name)
        catalogue(file, "/artist", name) { item ->
            item.optString("name").takeIf { it.equals(name, true) }
                ?.let { item.optString("picture_medium") }
        }
    }

    private suspend fun cover(item: Episode, artist: String): File? {
        val stored = item.images.firstOrNull()
        if (stored?.purpose == "music-thumbnail") {
            val path = Uri.parse(stored.href).path?.let(::File)
            val artworkDirectory = File(applicationContext.filesDir, "music-artwork")
            // A stored thumbnail is reused only if it is an existing file directly in the
            // music-artwork directory with a name like "album-" followed by 64 hex digits and
            // ".jpg"; anything else falls through and is resolved again.
            if (path?.parentFile == artworkDirectory &&
                path.name.matches(Regex("(album|track|source|embedded)-[0-9a-f]{64}\\.jpg")) &&
                path.isFile) return path
        }
        val source = item.images.firstOrNull { it.purpose != "music-thumbnail" }?.href
        if (item.hasEmbeddedPicture == true && !item.fileUrl.isNullOrBlank()) {
            val retriever = MediaMetadataRetriever()
            val picture =
                try {
                    retriever.setDataSource(applicationContext, Uri.parse(item.fileUrl))
                    retriever.embeddedPicture
                } catch (_: RuntimeException) { null }
                finally { retriever.release() }
            if (picture != null) {
                val pictureDigest = MessageDigest.getInstance("SHA-256").digest(picture)
                    .joinToString("") { "%02x".format(it) }
                val pictureFile = keyFile("embedded", pictureDigest)
                if (!pictureFile.exists()) thumbnail(picture, pictureFile)
                return pictureFile
            }
        }
        if (source?.startsWith("https://") == true) {
            val file = keyFile("source", source)
            if (!file.exists()) thumbnail(fetch(URL(source), 4 * 1024 * 1024), file)
            return file
        }
        // An episode with a non-HTTPS source image, or with no artist, is never searched online.
        if (source != null || artist.isBlank()) return null
        val album = item.album.trim()
        val title = (item.title ?: "").trim()
        // Album searches use the album artist, falling back to the track artist when the album
        // artist is blank.
        val albumArtist = item.albumArtist.ifBlank { artist }.trim()

        if (album.isNotEmpty()) {
            val file = keyFile("album", albumArtist, album)
            val found = catalogue(file, "/album", "$albumArtist $album") { metadata ->
                if (album.equals(metadata.optString("title"), true) &&
                    albumArtist.equals(metadata.optJSONObject("artist")?.optString("name"), true))
                    metadata.optString("cover_medium") else null
            }
            if (found) return file
        }
        if (title.isBlank()) return null
        val file = keyFile("track", artist, title, album)
        // A track match needs the artist and title to agree and, when the episode has an album,
        // the album title too; the cover is taken from the result's album object.
        return catalogue(file, "", "$artist $title") { metadata ->
            val releaseObject = metadata.optJSONObject("album")
            val artistObject = metadata.optJSONObject("artist")
            if (artist.equals(artistObject?.optString("name"), true) &&
                title.equals(metadata.optString("title"), true) &&
                (album.isEmpty() || album.equals(releaseObject?.optString("title"), true)))
                releaseObject?.optString("cover_medium") else null
        }.let { if (it) file else null }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        AppConfig.awaitInitialized()
        artworkLock.withLock {
            // Holds lowercased artist names already handled in this run, so each portrait is
            // requested at most once and also kept out of the cleanup below.
            val previouslyLookedUp = mutableSetOf<String>()
            val musicFeedIds = realm.query(Feed::class, "audioType == $0", Feed.AudioType.MUSIC.code)
                .find().map { it.id }.toSet()
            // Episodes with an empty contentKind count only if their feed is a music feed.
            realm.query(Episode::class, "contentKind == 'music' OR contentKind == ''").find().forEach { item ->
                if (item.contentKind != "music" && item.feedId !in musicFeedIds) return@forEach
                coroutineContext.ensureActive()
                if (network() == null)
                    // Losing an allowed network mid-run ends the job with retry, so WorkManager
                    // runs it again later.
                    return@withContext Result.retry()
                try {
                    val artist = item.artist.ifBlank { item.albumArtist }.trim()
                    // Both the track artist and the album artist get portraits; portrait failures
                    // are logged and do not stop the cover lookup.
                    listOf(artist, item.albumArtist.trim()).forEach { name ->
                        if (name.isNotBlank() && previouslyLookedUp.add(name.lowercase(Locale.ROOT))) {
                            try { portrait(name) }
                            catch (error: CancellationException) { throw error }
                            catch (error: Exception) { Log.w("MusicArtwork", "Portrait unavailable", error) }
                        }
                    }
                    val local = cover(item, artist) ?: return@forEach
                    val artwork = Uri.fromFile(local).toString()
                    // The database is written only when the first image is not already this
                    // thumbnail.
                    if (item.images.firstOrNull()?.href != artwork) realm.write {
                        // Only update the episode if its metadata hasn't changed since the lookup
                        query(Episode::class, "id == $0", item.id).first().find()?.let { latest ->
                            if (latest.artist == item.artist && latest.album == item.album &&
                                latest.title == item.title && latest.fileUrl == item.fileUrl) {
                                // Replaces an earlier thumbnail in place, so the list keeps
                                // exactly one music-thumbnail entry at index 0.
                                if (latest.images.firstOrNull()?.purpose == "music-thumbnail")
                                    latest.images.removeAt(0)
                                latest.images.add(0, Image(artwork, purpose = "music-thumbnail"))
                            }
                        }
                    }
                    // Only episodes without their own embedded picture get the found cover written
                    // into the media file.
                    if (item.hasEmbeddedPicture != true && !item.fileUrl.isNullOrBlank()) {
                        MediaTagRepository.embedCover(item, local.readBytes())
                    }
                } catch (error: CancellationException) { throw error }
                catch (error: Exception) { Log.w("MusicArtwork", "Artwork unavailable for item ${item.id}", error) }
            }
            // Remove cached artwork that is no longer referenced and older than a week
            val directory = File(applicationContext.filesDir, "music-artwork")
            // Cache files are matched by file name: the last path segment of each episode's
            // thumbnail URI.
            val reachable = realm.query(Episode::class).find().mapNotNull { item ->
                item.images.firstOrNull { it.purpose == "music-thumbnail" }?.href?.let { Uri.parse(it) }?.lastPathSegment
            }.toMutableSet()
            previouslyLookedUp.forEach { reachable += keyFile("artist", it).name }
            val cutoff = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
            directory.listFiles()?.forEach { file ->
                if (file.name !in reachable && file.lastModified() < cutoff) file.delete()
            }
            Result.success()
        }
    }

    companion object {
        private fun mobileAllowed() = NetworkUtils.isAllowedOnMobile("music_artwork")

        /**
         * Without mobile permission on API 28 or later, the job waits for a Wi-Fi network with
         * internet; older versions can only ask for any connected network, and network() then
         * filters at run time.
         */
        private fun constraints(mobile: Boolean) = Constraints.Builder().apply {
            if (mobile || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) setRequiredNetworkType(NetworkType.CONNECTED)
            else setRequiredNetworkRequest(
                NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                NetworkType.CONNECTED
            )
        }.build()

        /**
         * The periodic run starts after 12 hours, because a one-time run is enqueued right away;
         * UPDATE applies new constraints to an existing schedule without starting it over.
         */
        fun schedule(
            mobile: Boolean = mobileAllowed(),
            replace: Boolean = false
        ) {
            val periodic = PeriodicWorkRequestBuilder<MusicArtworkWorker>(12, TimeUnit.HOURS)
                .setInitialDelay(12, TimeUnit.HOURS).setConstraints(constraints(mobile)).build()
            WorkManager.getInstance(PodciniApp.appContext).enqueueUniquePeriodicWork(
                "music-artwork-periodic", ExistingPeriodicWorkPolicy.UPDATE, periodic)
            request(mobile, replace)
        }

        /**
         * KEEP leaves a pending or running one-time job in place; replace cancels it and enqueues
         * a fresh one, for example after the mobile setting changes.
         */
        fun request(
            mobile: Boolean = mobileAllowed(),
            replace: Boolean = false
        ) {
            WorkManager.getInstance(PodciniApp.appContext).enqueueUniqueWork(
                "music-artwork",
                if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<MusicArtworkWorker>().setConstraints(constraints(mobile)).build()
            )
        }
    }
}
