/*
 * Keeps redacted diagnostic entries, appends each to DiagnosticFiles and publishes recent
 * non-Debug entries through a StateFlow. All file work goes through one bounded command channel
 * that a single IO coroutine drains in order. Each suspend method sends a closure and awaits a
 * CompletableDeferred that the closure completes with its result or exception. record uses
 * trySend, so it does not suspend; entries that find the channel full are counted and reported by
 * the next entry that gets through. Reports contain a version header, the exported entries and the
 * redacted tail of the last crash log.
 */
package ac.mdiq.podcini.utils

import ac.mdiq.podcini.BuildConfig
import ac.mdiq.podcini.PodciniApp
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Retains redacted diagnostic records and writes them into reports that can be
 * previewed, exported or saved as a snapshot file.
 */
object AppDiagnostics {
    /**
     * Volatile because callers on any thread write it and others read it; in debug builds it is
     * always true.
     */
    @Volatile
    var debugEnabled: Boolean = BuildConfig.DEBUG
        private set

    /**
     * Only commands on the consumer coroutine update it, so its read-modify-write updates do not
     * race with each other.
     */
    private val recent = MutableStateFlow<List<String>>(emptyList())
    val entries: StateFlow<List<String>> = recent.asStateFlow()

    /**
     * Lazy, so the app context is first touched when a command runs rather than when the object is
     * created.
     */
    private val files by lazy { DiagnosticFiles(File(PodciniApp.appContext.noBackupFilesDir, "diagnostics")) }

    /**
     * When all 512 slots are full, record's trySend fails while the suspend methods wait for room.
     */
    private val commands = Channel<() -> Unit>(512)
    private val dropped = AtomicInteger()

    init {
        // A single consumer runs every command, so file access never interleaves.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            for (command in commands) {
                try {
                    command()
                } catch (e: Exception) {
                    // Swallowing the exception keeps the loop alive for later commands; the
                    // suspend methods catch their own failures with runCatching.
                    if (BuildConfig.DEBUG) Log.e("AppDiagnostics", "Unable to write diagnostic file")
                }
            }
        }
    }

    fun initialize() {
        // The stored "detailed" flag can only enable detailed mode, since debug builds force it
        // on.
        debugEnabled = BuildConfig.DEBUG || PodciniApp.appContext.getSharedPreferences("diagnostics", Context.MODE_PRIVATE).getBoolean("detailed", false)
        record("Info", "Application", "Started ${BuildConfig.VERSION_NAME} (${BuildConfig.BUILD_TYPE})")
    }

    fun setDetailed(enabled: Boolean) {
        PodciniApp.appContext.getSharedPreferences("diagnostics", Context.MODE_PRIVATE).edit {
            putBoolean("detailed", enabled)
        }
        debugEnabled = BuildConfig.DEBUG || enabled
    }

    suspend fun snapshot(): File {
        val done = CompletableDeferred<File>()
        commands.send {
            runCatching {
                val dir = File(PodciniApp.appContext.cacheDir, "diagnostics").apply { mkdirs() }
                // Keep at most nine earlier snapshots, none older than a day.
                dir.listFiles()?.sortedByDescending { it.lastModified() }?.forEachIndexed { index, old ->
                    if (index >= 9 || System.currentTimeMillis() - old.lastModified() > 86_400_000L) old.delete()
                }
                val file = File.createTempFile("podcini-logs-", ".txt", dir)
                FileOutputStream(file).use { writeReport(it) }
                file
            }.fold({ done.complete(it) }, { done.completeExceptionally(it) })
        }
        return done.await()
    }

    fun record(level: String, tag: String, message: String, cause: Throwable? = null) {
        val timestamp = Instant.now()
        val stack = cause?.let { "\n${it.stackTraceToString()}" }.orEmpty()
        // Truncation to 32,768 characters happens before redaction, so a long stack trace loses
        // its tail.
        val entry = redactDiagnostics("$timestamp $level $tag: $message$stack".take(32_768))
        if (BuildConfig.DEBUG) Log.println(if (level == "Error") Log.ERROR else Log.DEBUG, tag, entry)
        // On failure the entry is lost and only the dropped counter records it.
        commands.trySend {
            // getAndSet reads and resets atomically, so drops counted meanwhile go to the next
            // warning.
            val droppedCount = dropped.getAndSet(0)
            if (droppedCount > 0) files.append("${Instant.now()} Warning AppDiagnostics: $droppedCount entries dropped during a logging burst")
            // Debug entries still reach the file but stay out of the visible list.
            if (level != "Debug") recent.value = (recent.value + entry).takeLast(200)
            files.append(entry)
        }.onFailure { dropped.incrementAndGet() }
    }

    suspend fun export(uri: Uri) {
        val done = CompletableDeferred<Unit>()
        commands.send {
            runCatching {
                // Mode "wt" truncates the target first; a null stream becomes an
                // IllegalStateException passed to the caller.
                checkNotNull(PodciniApp.appContext.contentResolver.openOutputStream(uri, "wt")).use { writeReport(it) }
            }.fold({ done.complete(Unit) }, { done.completeExceptionally(it) })
        }
        done.await()
    }

    @Throws(IOException::class)
    private fun writeReport(output: OutputStream) {
        output.write("Podcini.C ${BuildConfig.VERSION_NAME} (${BuildConfig.BUILD_TYPE})\nAndroid ${Build.VERSION.RELEASE} / ${Build.MODEL}\n".toByteArray(Charsets.UTF_8))
        files.export(output)
        File(CrashReportWriter.crashLogFile.absPath).takeIf(File::isFile)?.let {
            output.write("\nLast recorded crash\n".toByteArray(Charsets.UTF_8))
            // Only the last 65,536 characters are kept, and they are redacted like the entries.
            output.write(redactDiagnostics(it.readText().takeLast(65_536)).toByteArray(Charsets.UTF_8))
        }
    }

    suspend fun preview(): String {
        val done = CompletableDeferred<String>()
        commands.send {
            runCatching {
                val buffer = ByteArrayOutputStream()
                writeReport(buffer)
                // Keeping the last 24,576 characters means a long report loses its header in the
                // preview.
                buffer.toString("UTF-8").takeLast(24_576)
            }.fold({ done.complete(it) }, { done.completeExceptionally(it) })
        }
        return done.await()
    }

    suspend fun clear() {
        val done = CompletableDeferred<Unit>()
        commands.send {
            runCatching {
                files.clear()
                File(CrashReportWriter.crashLogFile.absPath).let { crash ->
                    if (crash.exists()) check(crash.delete()) { "Unable to delete crash report" }
                }
                // The first delete that fails throws, so the visible list is not cleared.
                File(PodciniApp.appContext.cacheDir, diagnosticStorageName).listFiles()?.forEach { check(it.delete()) }
                recent.value = emptyList()
            }.fold({ done.complete(Unit) }, { done.completeExceptionally(it) })
        }
        done.await()
    }
    private const val diagnosticStorageName = "diagnostics"
}
