/*
 * The notification a library folder scan shows while LibraryFolderWorker runs it in the
 * foreground, on the "library_scans" channel, which it creates on first use.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.R

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

const val LIBRARY_SCANS_CHANNEL = "library_scans"

/** The scan's notification for [progress]: a growing count while discovering, a progress bar while indexing. */
fun scanNotification(context: Context, progress: LibraryScanProgress): Notification {
    val manager = NotificationManagerCompat.from(context)
    if (manager.getNotificationChannel(LIBRARY_SCANS_CHANNEL) == null)
        manager.createNotificationChannel(NotificationChannel(LIBRARY_SCANS_CHANNEL, context.getString(R.string.library_scans_channel), NotificationManager.IMPORTANCE_LOW))
    val indexing = progress.phase == "indexing"
    return NotificationCompat.Builder(context, LIBRARY_SCANS_CHANNEL)
        .setSmallIcon(R.drawable.ic_notification_sync)
        .setContentTitle(context.getString(R.string.folders_scanning))
        .setContentText(if (indexing) context.getString(R.string.folders_scan_notification_progress, progress.mediaDone, progress.mediaTotal)
            else context.getString(R.string.folders_scan_found, progress.foldersTotal, progress.mediaTotal))
        .setProgress(progress.mediaTotal, progress.mediaDone, !indexing || progress.mediaTotal == 0)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setSilent(true)
        .build()
}
