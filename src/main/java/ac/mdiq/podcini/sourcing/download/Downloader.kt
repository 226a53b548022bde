/*
 * Fetches an episode's media from its download address into the app's media folder. While it runs,
 * its status (keyed by the address) is in downloadStatesFlow and the DownloadQueue knows it as the
 * active downloader of the episode; the file is written as "<name>.part" and renamed when complete,
 * so a cancelled or failed download leaves no file. Its end is recorded as a DownloadResult.
 */
package ac.mdiq.podcini.sourcing.download

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.AppAttribs
import ac.mdiq.podcini.storage.model.DownloadResult
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.utils.AppDiagnostics

import android.app.NotificationChannel
import android.app.NotificationManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

private const val TAG = "Downloader"
/** The notification channel DownloadQueue posts to. */
private const val CHANNEL_ID = "downloading"

class Downloader(private val episode: Episode) {
    @Volatile private var cancelled = false
    @Volatile private var connection: HttpURLConnection? = null

    /** Stops the download; its partial file is removed. */
    fun cancel() {
        cancelled = true
        connection?.disconnect()
    }

    /** Downloads the episode's media; true when the file was stored. */
    suspend fun download(): Boolean = withContext(Dispatchers.IO) {
        val url = episode.downloadUrl
        if (url.isNullOrBlank() || !DownloadQueue.begin(episode.id, this@Downloader)) return@withContext false
        val file = File(mediaFolder(), "${episode.id}_" + (url.substringBefore('?').substringAfterLast('/').ifBlank { null } ?: "media"))
        val part = File(file.path + ".part")
        var reason = ""
        try {
            setStatus(url, DownloadStatus.State.RUNNING, 0)
            val conn = (URL(url).openConnection() as HttpURLConnection).also { connection = it }
            try {
                conn.connectTimeout = 15_000
                conn.readTimeout = 30_000
                if (conn.responseCode !in 200..299) throw IOException("HTTP ${conn.responseCode}")
                val total = conn.contentLengthLong
                conn.inputStream.use { input ->
                    part.outputStream().use { out ->
                        val buffer = ByteArray(64 * 1024)
                        var done = 0L
                        var percent = 0
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            // Each new percent is reported once.
                            if (total > 0 && (done * 100 / total).toInt() != percent) {
                                percent = (done * 100 / total).toInt()
                                setStatus(url, DownloadStatus.State.RUNNING, percent)
                            }
                            if (cancelled) throw IOException("cancelled")
                        }
                    }
                }
            } finally {
                conn.disconnect()
            }
            if (cancelled) throw IOException("cancelled")
            file.delete()
            if (!part.renameTo(file)) throw IOException("cannot write $file")
            upsert(episode) {
                it.fileUrl = file.toURI().toString()
                it.size = file.length()
                it.downloadTime = System.currentTimeMillis()
            }
            setStatus(url, DownloadStatus.State.COMPLETED, 100)
            true
        } catch (e: Exception) {
            part.delete()
            reason = if (cancelled) "cancelled" else e.message ?: e.toString()
            AppDiagnostics.record("Error", TAG, "${episode.title}: $reason")
            setStatus(url, DownloadStatus.State.INCOMPLETE, 0)
            false
        } finally {
            realm.write {
                query(AppAttribs::class).first().find()?.episodeIdsToDownload?.remove(episode.id)
                copyToRealm(DownloadResult().apply {
                    id = getEntityId()
                    title = episode.title ?: ""
                    feedfileId = episode.id
                    feedfileType = RequestType.FEEDMEDIA.code
                    isSuccessful = reason.isEmpty()
                    reasonDetailed = reason
                    completionTime = System.currentTimeMillis()
                })
            }
            DownloadQueue.finish(episode.id)
        }
    }

    companion object {
        private val states = MutableStateFlow<Map<String, DownloadStatus>>(emptyMap())

        /** The status of each download by its address. */
        val downloadStatesFlow: StateFlow<Map<String, DownloadStatus>> = states

        private fun setStatus(url: String, state: DownloadStatus.State, progress: Int) =
            states.update { it + (url to DownloadStatus(state.code, progress)) }

        /** At most three downloads run at once; the others wait in the queue. */
        private val slots = Semaphore(3)

        /** The app's media folder, where downloads are kept. */
        fun mediaFolder(): File = PodciniApp.appContext.getExternalFilesDir("media")!!.apply { mkdirs() }

        /** The channel of the download queue's notification. */
        private fun createChannel() {
            val context = PodciniApp.appContext
            val manager = context.getSystemService(NotificationManager::class.java)!!
            if (manager.getNotificationChannel(CHANNEL_ID) == null)
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.downloads_label), NotificationManager.IMPORTANCE_LOW))
        }

        /** Puts [episodes] in the download queue and downloads them. */
        fun download(episodes: List<Episode>) = runOnIOScope {
            realm.write {
                query(AppAttribs::class).first().find()?.episodeIdsToDownload?.addAll(episodes.map { it.id })
            }
            createChannel()
            DownloadQueue.start()
            DownloadQueue.refresh()
            for (e in episodes) launch { slots.withPermit { Downloader(e).download() } }
        }
    }
}
