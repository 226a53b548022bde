/*
 * Runs the library folder scan as background work shown as a foreground job with a progress
 * notification. doWork waits for app configuration, posts the first notification, then calls
 * LibraryFolders.scanAll. The callback passed to scanAll starts a child coroutine that reposts the
 * same notification id from the shared progress flow. That updater is stopped when the scan ends,
 * and any other failure asks WorkManager to retry.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.config.AppConfig

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibraryFolderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Builds the notification from a default LibraryScanProgress, before any scan progress exists.
     */
    override suspend fun getForegroundInfo() = foreground(LibraryScanProgress())

    private fun foreground(progress: LibraryScanProgress) = ForegroundInfo(
        // Notification id derived from the work id, kept in the 0x7xxxxxxx range
        id.hashCode().and(0x0FFFFFFF).or(0x70000000),
        scanNotification(PodciniApp.appContext, progress),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0,
    )

    override suspend fun doWork(): Result = coroutineScope {
        try {
            AppConfig.awaitInitialized()
            val initial = getForegroundInfo()
            setForeground(initial)

            var updates: Job? = null
            try {
                LibraryFolders.scanAll {
                    // Assigned only inside the callback, so updates stays null if scanAll never
                    // calls it.
                    updates = launch {
                        // Only active states are shown, and sample(500) reposts at most once per
                        // 500 ms.
                        LibraryFolders.progress
                            .filter { it.active }
                            .sample(500)
                            .collect {
                                applicationContext
                                    .getSystemService(NotificationManager::class.java)!!
                                    .notify(initial.notificationId,
                                        scanNotification(applicationContext, it))
                            }
                    }
                }
            } finally {
                // coroutineScope waits for its children, so the collector must be cancelled, and
                // NonCancellable lets that finish during cancellation.
                withContext(NonCancellable) { updates?.cancelAndJoin() }
            }
            Result.success()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the worker is not turned into a retry.
            throw e
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
