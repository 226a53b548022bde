/*
 * Runs a suspending prompt that asks how a browse action changes the queue. The request is
 * published through pendingQueueSwitch for a dialog host to answer. The queueDialogHosts count
 * decides whether a notification is posted in its place. The caller suspends until the request's
 * deferred answer completes.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.activity.MainActivity
import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate

/** Number of hosts currently able to present the queue-switch dialog. */
val queueDialogHosts = AtomicInteger()

/** The request currently awaiting an answer, if any. */
val pendingQueueSwitch = MutableStateFlow<QueueSwitchRequest?>(null)

/**
 * Asks the user how a browse action affects the active queue. The request is published
 * for a dialog host; when no host is present and notifications are allowed, a notification
 * opening the app is posted. Suspends until the request is answered; a null answer cancels.
 */
suspend fun askBeforeQueueSwitch(origin: String): QueueSwitchChoice {
    val request = QueueSwitchRequest(origin)
    pendingQueueSwitch.getAndUpdate { request }?.answer?.cancel()
    val ctx = PodciniApp.appContext
    val manager = NotificationManagerCompat.from(ctx)
    // A notification is attempted only when no host is counted and notifications are enabled. On
    // API 33 and later, the POST_NOTIFICATIONS permission must also be granted. The same flag
    // later decides whether to cancel it.
    val notify = queueDialogHosts.get() == 0 && manager.areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
    try {
        if (notify) {
            val open = Intent(ctx, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Android 12 and later require a mutability flag on a PendingIntent. The intent flags
            // bring an existing MainActivity forward instead of stacking a new one.
            val tap = PendingIntent.getActivity(ctx, 0, open, PendingIntent.FLAG_IMMUTABLE)
            val notification = NotificationCompat.Builder(ctx, "user_action")
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(ctx.getString(R.string.browse_switch_prompt))
                .setContentText(ctx.getString(R.string.browse_switch_open))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build()
            manager.notify(QUEUE_SWITCH_TAG, QUEUE_SWITCH_ID, notification)
        }
        // A null answer is turned into a CancellationException. Cancelling the waiting coroutine
        // also leaves through finally.
        return request.answer.await() ?: throw CancellationException("Queue switch cancelled")
    } finally {
        if (notify) manager.cancel(QUEUE_SWITCH_TAG, QUEUE_SWITCH_ID)
        // compareAndSet clears the slot only if it still holds this request, so a newer request
        // from another call stays published.
        pendingQueueSwitch.compareAndSet(request, null)
    }
}

private const val QUEUE_SWITCH_TAG = "queue-switch"
private const val QUEUE_SWITCH_ID = 1
