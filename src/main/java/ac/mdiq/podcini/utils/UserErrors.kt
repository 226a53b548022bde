/*
 * Keeps a list of user notices plus a short queue of notices waiting to interrupt the user, and
 * saves the list as JSON in the app's no-backup directory. One coroutine on the IO dispatcher
 * first loads the saved file, then runs queued commands one at a time, so no two changes overlap.
 * `add` and every public changer go through `submit`, which queues the change followed by a
 * rewrite of the file. `flush` lets a caller wait until all earlier commands have run.
 */
package ac.mdiq.podcini.utils

import ac.mdiq.podcini.PodciniApp
import android.util.AtomicFile
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object UserErrors {
    private val mutableHistory = MutableStateFlow(emptyList<UserNotice>())
    val history: StateFlow<List<UserNotice>> = mutableHistory.asStateFlow()

    private val mutablePending = MutableStateFlow(emptyList<UserNotice>())
    val pending: StateFlow<List<UserNotice>> = mutablePending.asStateFlow()
    private val commands = Channel<() -> Unit>(Channel.UNLIMITED)
    /**
     * Maps a notice id to the time it last interrupted, so a notice interrupts at most once per 10
     * seconds unless shown immediately.
     */
    private val lastInterruption = mutableMapOf<String, Long>()

    private val json = Json { ignoreUnknownKeys = true }
    private val file by lazy { AtomicFile(File(PodciniApp.appContext.noBackupFilesDir, "notifications.json")) }

    init {
        // Commands sent before loading finishes wait in the unlimited channel, so they are applied
        // on top of the loaded history.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                val notices = json.decodeFromString(
                    ListSerializer(UserNotice.serializer()),
                    file.readFully().toString(Charsets.UTF_8))
                // Saved notices whose kind matches no `UserError` entry name are dropped before
                // `retainedNotices` is applied.
                mutableHistory.value = retainedNotices(
                    notices.filter { known -> UserError.entries.any { it.name == known.kind } },
                    System.currentTimeMillis())
            } catch (_: FileNotFoundException) {
            } catch (e: Exception) {
                Loge("UserErrors", e, "Unable to read notification history")
            }
            // All state changes are applied one at a time on this coroutine
            for (command in commands) command()
        }
    }

    /**
     * The body is empty; calling it only forces the object's init block to start the coroutine.
     */
    fun initialize() { }

    /**
     * Commands run in send order, so `done` completes only after every earlier command and its
     * file write have finished.
     */
    internal suspend fun flush() {
        val done = CompletableDeferred<Unit>()
        commands.send { done.complete(Unit) }
        done.await()
    }

    internal fun add(notice: UserNotice, interrupt: Boolean) {
        submit {
            val (updatedNotices, displayImmediately) = recordNotice(mutableHistory.value, notice)
            mutableHistory.value = updatedNotices
            // Throttle times and pending entries for notices no longer in the history are dropped
            // here.
            val validIDs = updatedNotices.map { it.id }.toSet()
            lastInterruption.keys.retainAll(validIDs)
            mutablePending.value = mutablePending.value.filter { it.id in validIDs }
            // Uses the stored notice with the same kind, episode and feed, whose id can differ
            // from the new notice's id.
            val displayedNotice = updatedNotices.first {
                it.kind == notice.kind && it.episodeId == notice.episodeId && it.feedId == notice.feedId
            }

            if (!interrupt || mutablePending.value.any { it.id == displayedNotice.id }) return@submit
            // With a last interruption at 5000 and a new time of 12000, the gap is 7000, so the
            // notice is queued only if `displayImmediately` is set. At 15000 it is queued either
            // way. An id with no entry counts as 0.
            if (displayImmediately || notice.time - (lastInterruption[displayedNotice.id] ?: 0L) >= 10_000L) {
                lastInterruption[displayedNotice.id] = notice.time
                // Only the newest three pending notices are kept, and older ones fall off the
                // front.
                mutablePending.value = (mutablePending.value + displayedNotice).takeLast(3)
            }
        }
    }

    fun acknowledge(id: String) = submit {
        mutablePending.value = mutablePending.value.filter { it.id != id }
    }

    fun markRead(ids: Set<String>) = submit {
        mutableHistory.value = mutableHistory.value.map { if (it.id in ids) it.copy(read = true) else it }
        mutablePending.value = mutablePending.value.filter { it.id !in ids }
    }

    fun remove(id: String) = submit {
        mutableHistory.value = mutableHistory.value.filter { it.id != id }
        mutablePending.value = mutablePending.value.filter { it.id != id }
    }

    fun clear() = submit {
        mutableHistory.value = emptyList()
        mutablePending.value = emptyList()
        lastInterruption.clear()
    }

    fun prune() = submit { mutableHistory.value = retainedNotices(mutableHistory.value, System.currentTimeMillis()) }

    // Runs the change, then persists the history
    private fun submit(action: () -> Unit) {
        // The channel is unlimited, so `trySend` queues the command without suspending.
        commands.trySend {
            action()
            var output: FileOutputStream? = null
            try {
                output = file.startWrite()
                // The whole history is written after every change, not only the entries that
                // changed.
                output.write(json.encodeToString(ListSerializer(UserNotice.serializer()), mutableHistory.value).toByteArray())
                file.finishWrite(output)
            } catch (e: Exception) {
                file.failWrite(output)
                Loge("UserErrors", e, "Unable to save notification history")
            }
        }
    }
}
