/*
 * Keeps a list of episodes waiting to download and mirrors it in an ongoing notification. The list
 * joins the ids stored on the first AppAttribs record with their Episode rows. Downloaders call
 * begin when they start and finish when they end, which fills and empties the active map. That map
 * decides whether an entry shows progress. Each change, and each emission of
 * Downloader.downloadStatesFlow once start has run, calls refresh, which rebuilds entries and then
 * posts or cancels the notification.
 */
package ac.mdiq.podcini.sourcing.download

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.AppAttribs
import ac.mdiq.podcini.storage.model.Episode

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Queue of downloads pending in [AppAttribs.episodeIdsToDownload].
 *
 * The entries are rebuilt on every [refresh], which also runs whenever the download states change
 * after [start]. An entry carries a progress only while a downloader is active for its episode.
 */
object DownloadQueue {
    /**
     * progress is null for a waiting entry and 0 to 100 for one with an active downloader.
     */
    data class Entry(val id: Long, val url: String, val title: String, val progress: Int?)

    /** Current queue (pending download union). */
    val entries = MutableStateFlow<List<Entry>>(emptyList())

    /**
     * Keyed by episode id and concurrent because begin, finish and cancel touch it without holding
     * the object lock.
     */
    private val active = ConcurrentHashMap<Long, Downloader>()
    /**
     * Makes start launch the collector only once.
     */
    private var started = false

    /**
     * Returns an empty set when no AppAttribs record exists.
     */
    fun pendingIds(): Set<Long> {
        val attribs = realm.query(AppAttribs::class).first().find()
        return attribs?.episodeIdsToDownload?.toSet() ?: emptySet()
    }

    @Synchronized
    fun start() {
        if (started) return
        started = true
        refresh()
        // The scope is not kept, so this collector runs for the life of the process.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            Downloader.downloadStatesFlow.collect { refresh() }
        }
    }

    @Synchronized
    fun refresh() {
        val ids = pendingIds()
        // An empty id set skips the query entirely.
        val media = if (ids.isEmpty()) emptyList()
            else realm.query(Episode::class, "id IN $0", ids).find().toList()
        entries.value = media.mapNotNull { episode ->
                val url = episode.downloadUrl ?: return@mapNotNull null
                val status = Downloader.downloadStatesFlow.value[url]
                // An active episode whose status is not RUNNING shows 0, and a running one
                // reporting 130 is clamped to 100.
                val progress = if (!active.containsKey(episode.id)) null
                    else if (status?.state == DownloadStatus.State.RUNNING.code) status.progress.coerceIn(0, 100)
                    else 0
                Entry(episode.id, url, episode.title ?: "", progress)
            }
        val context = PodciniApp.appContext
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A SecurityException from notify is swallowed so that refresh still completes after
        // entries are updated.
        if (entries.value.isEmpty()) nm.cancel(NOTIFICATION_ID)
        else try { nm.notify(NOTIFICATION_ID, notification()) } catch (_: SecurityException) {}
    }

    /** Registers [downloader] as running for [id]; cancels it and returns false if [id] is no longer pending. */
    fun begin(id: Long, downloader: Downloader): Boolean {
        // Registering before the pending check means a cancel made meanwhile finds this
        // downloader.
        active[id] = downloader
        if (!pendingIds().contains(id)) {
            active.remove(id)
            downloader.cancel()
            return false
        }
        refresh()
        return true
    }

    /** Drops the active downloader for [id] and refreshes the queue. */
    fun finish(id: Long) {
        active.remove(id)
        refresh()
    }

    /**
     * Only signals the downloader, and the entry keeps its progress until finish removes it from
     * active.
     */
    fun cancel(id: Long) {
        active[id]?.cancel()
        refresh()
    }

    fun cancelAll() {
        active.values.forEach { it.cancel() }
        refresh()
    }

    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    private const val NOTIFICATION_ID = 201

    fun notification(): android.app.Notification {
        val context = PodciniApp.appContext
        val queue = entries.value
        val running = queue.filter { it.progress != null }
        val waiting = queue.size - running.size
        val summary = context.getString(R.string.download_queue_summary, running.size, waiting)
        // Sorting on a Boolean puts false first, so running entries lead and at most 8 lines are
        // shown.
        val lines = queue.sortedBy { it.progress == null }.take(8).map {
            if (it.progress == null) context.getString(R.string.download_queue_waiting_item, it.title)
            else context.getString(R.string.download_queue_progress_item, it.title, it.progress)
        }
        val inboxStyle = NotificationCompat.InboxStyle()
            .setSummaryText(summary)
        lines.forEach { inboxStyle.addLine(it) }
        val contentIntent = PendingIntent.getActivity(
            context, NOTIFICATION_ID,
            Intent(context, MainActivity::class.java)
                .putExtra("shortcut_route", "DownloadQueue")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return NotificationCompat.Builder(context, "downloading")
            .setContentTitle(context.getString(R.string.download_queue_title))
            .setContentText(summary)
            .setStyle(inboxStyle)
            .setContentIntent(contentIntent)
            .apply {
                // The bar follows the first running entry and is indeterminate while its progress
                // is 0, as for an active download not yet RUNNING.
                if (running.isNotEmpty()) setProgress(100, running.first().progress ?: 0, running.first().progress == 0)
            }
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setSmallIcon(R.drawable.ic_notification_sync)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .build()
    }
}
