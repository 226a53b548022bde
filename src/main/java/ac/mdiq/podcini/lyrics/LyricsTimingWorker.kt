/*
 * Computes line timings for a recording's lyrics in a background WorkManager job. start writes the
 * serialized lyrics, the recording location and the new request id into the recording's cache row,
 * then enqueues unique work for that recording. doWork reads the row back, runs AudioTiming and
 * stores a proposal. The request id stored as timingId is an ownership token: doWork, its final
 * write and clear act only while the row still holds their id, so a replaced or cleared job never
 * overwrites newer state.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.R
import ac.mdiq.podcini.config.AppConfig
import ac.mdiq.podcini.storage.database.episodeById
import ac.mdiq.podcini.storage.database.availableLocalLocation
import ac.mdiq.podcini.storage.model.getLibraryJson

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 * Runs [AudioTiming] in the background and stores the resulting timing proposal in the cache row.
 */
class LyricsTimingWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The channel is the library scans' one; it is created here when no scan made it yet.
        val manager = NotificationManagerCompat.from(applicationContext)
        if (manager.getNotificationChannel("library_scans") == null) manager.createNotificationChannel(
            NotificationChannel("library_scans", applicationContext.getString(R.string.library_scans_channel), NotificationManager.IMPORTANCE_LOW))
        val notification = NotificationCompat.Builder(applicationContext, "library_scans")
            .setSmallIcon(R.drawable.ic_notification_sync)
            .setContentTitle(applicationContext.getString(R.string.lyrics_analyzing))
            .setContentText(inputData.getString("title"))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .build()
        // From API 29 on the foreground service is typed as data sync; older versions pass 0.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        // Keeps the low 28 bits of the work id's hash and sets 0x60000000, so notification ids
        // always fall in 0x60000000..0x6FFFFFFF and stay positive.
        return ForegroundInfo(id.hashCode() and 0x0FFFFFFF or 0x60000000, notification, type)
    }

    override suspend fun doWork(): Result {
        AppConfig.awaitInitialized()
        val recordingId = inputData.getLong("recording", 0)
        val row = LyricsRepository.timingRow(recordingId) ?: return Result.success()
        // A different timingId means a newer job or a clear took the row, and empty input means it
        // was already consumed; both end as success with nothing to do.
        if (row.timingId != id.toString() || row.timingInput.isEmpty()) return Result.success()
        return try {
            setForeground(getForegroundInfo())
            val json = getLibraryJson()
            val lyrics = json.decodeFromString<Lyrics>(row.timingInput)
            // Prefers a currently available local copy of the episode and falls back to the
            // location saved by start.
            val originalFile = episodeById(recordingId)?.availableLocalLocation ?: row.timingLocation
            val timed = AudioTiming.suggest(originalFile, lyrics.lines, inputData.getBoolean("download", false))
            val proposal = timingProposal(lyrics, timed, LyricsRepository.cachedCandidates(row))
            LyricsRepository.timingEdit(recordingId) {
                // Ownership is checked again because start may have replaced the row while
                // analysis ran. Clearing input and location makes a rerun of this id stop at the
                // early check, and no match is stored as an empty proposal.
                if (it.timingId == id.toString()) {
                    it.timingProposal = if (proposal != null) json.encodeToString(Lyrics.serializer(), proposal) else ""
                    it.timingInput = ""
                    it.timingLocation = ""
                }
            }
            // The matched flag tells observers whether a proposal was produced.
            Result.success(Data.Builder().put("matched", proposal != null).build())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so WorkManager records a stop, not a failure.
            throw e
        } catch (e: Exception) {
            Log.w("Lyrics", "Could not analyze recording", e)
            // On failure the row keeps its id and input.
            Result.failure()
        }
    }

    companion object {
        /** Unique work name for a recording's timing job. */
        fun name(id: Long) = "lyrics-timing-$id"

        /** Stores the timing input in the cache row and enqueues the work; runs non-cancellably. */
        internal suspend fun start(context: Context, song: Song, lyrics: Lyrics, download: Boolean): Unit = withContext(Dispatchers.IO + NonCancellable) {
            // Only small values go into Data, whose size is limited; the lyrics travel through the
            // cache row instead.
            val data = Data.Builder()
                .put("recording", song.id)
                .put("title", song.tags.title.take(200))
                .put("download", download)
                .build()
            val request = OneTimeWorkRequestBuilder<LyricsTimingWorker>().setInputData(data).build()
            // The cache row is written before enqueueing; it is cleared again if enqueueing fails.
            LyricsRepository.timingEdit(song.id) {
                it.timingId = request.id.toString()
                it.timingInput = getLibraryJson().encodeToString(Lyrics.serializer(), lyrics)
                it.timingLocation = song.location
                it.timingProposal = ""
            }
            try {
                // REPLACE cancels any earlier job for this recording, and get() blocks until the
                // enqueue is recorded; with NonCancellable the row write and enqueue or cleanup
                // always run together.
                WorkManager.getInstance(context).enqueueUniqueWork(name(song.id), ExistingWorkPolicy.REPLACE, request).result.get()
            } catch (e: Exception) {
                clear(song.id, request.id.toString())
                throw e
            }
        }

        /** Clears the timing fields only if the row still belongs to [expected]. */
        internal suspend fun clear(recording: Long, expected: String) = LyricsRepository.timingEdit(recording) {
            // A clear with a stale id leaves the row untouched.
            if (it.timingId == expected) {
                it.timingId = ""
                it.timingInput = ""
                it.timingLocation = ""
                it.timingProposal = ""
            }
        }
    }
}
