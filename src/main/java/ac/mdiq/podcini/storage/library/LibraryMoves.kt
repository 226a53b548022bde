/*
 * Moves media files between storage locations as LibraryFileMove jobs: each job copies its source
 * into targetRoot/relativeDirectory/name, points the episode at the copy and deletes the source.
 * resume starts runMoves (LibraryMovesRun.kt) on the IO scope, which runs the jobs one at a time;
 * pause marks the waiting jobs paused and lets the job under way finish; cancel stops the run the
 * same way and cancels every job not done. execution says what the run does, as activity for the
 * screens: "idle", "queued" (started, not yet running), "running" or "stopping".
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.LibraryFileMove
import ac.mdiq.podcini.storage.utils.toSafeUri

import android.net.Uri

import androidx.documentfile.provider.DocumentFile

import io.github.zentelin.krdb.query.Sort

import java.io.File
import java.io.IOException
import java.net.URLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

object LibraryMoves {
    val execution = MutableStateFlow("idle")

    val activity: StateFlow<String> = execution.asStateFlow()

    /** Set by pause and cancel: the run stops before its next job. */
    @Volatile
    var pauseRequested = false

    private var run: Job? = null

    private const val UNFINISHED = "state != 'done' AND state != 'cancelled'"

    fun jobs(): Flow<List<LibraryFileMove>> =
        realm.query(LibraryFileMove::class).sort("createdAt" to Sort.ASCENDING).asFlow().map { it.list.toList() }

    /** Unpauses the jobs and runs them, unless a run is under way. */
    fun resume() {
        synchronized(this) {
            if (run?.isActive == true) return
            pauseRequested = false
            execution.value = "queued"
            run = runOnIOScope {
                realm.write { query(LibraryFileMove::class, "paused == true").find().forEach { it.paused = false } }
                runMoves()
            }
        }
    }

    /** Pauses the waiting jobs and returns once the job under way is done. */
    suspend fun pause() {
        pauseRequested = true
        realm.write { query(LibraryFileMove::class, "$UNFINISHED AND paused == false").find().forEach { it.paused = true } }
        run?.join()
    }

    /** Stops the run after the job under way and cancels every job not done. */
    suspend fun cancel() {
        execution.value = "stopping"
        pauseRequested = true
        run?.join()
        realm.write { query(LibraryFileMove::class, UNFINISHED).find().forEach { it.state = "cancelled" } }
        pauseRequested = false
        execution.value = "idle"
    }

    /**
     * Copies [job]'s file to its target, points its episode there (unless it is an asset, not the
     * episode's media) and deletes the source. A copy left by an interrupted attempt is dropped
     * first.
     */
    suspend fun runMove(job: LibraryFileMove) = withContext(Dispatchers.IO) {
        val resolver = PodciniApp.appContext.contentResolver
        if (job.state == "copying" && job.destination.isNotBlank()) delete(job.destination)
        val target = createTarget(job)
        realm.write {
            query(LibraryFileMove::class, "id == $0", job.id).first().find()?.let {
                it.destination = target.toString()
                it.state = "copying"
            }
        }
        (resolver.openInputStream(job.source.toSafeUri()) ?: throw IOException("Cannot read ${job.source}")).use { input ->
            (resolver.openOutputStream(target) ?: throw IOException("Cannot write $target")).use { input.copyTo(it) }
        }
        realm.write {
            if (!job.asset) query(Episode::class, "id == $0", job.episodeId).first().find()?.let { if (it.fileUrl == job.source) it.fileUrl = target.toString() }
            query(LibraryFileMove::class, "id == $0", job.id).first().find()?.let {
                it.state = "done"
                it.error = ""
            }
        }
        delete(job.source)
    }

    /** Creates the (empty) target file of [job], with the directories it needs. */
    private fun createTarget(job: LibraryFileMove): Uri {
        val root = job.targetRoot.toSafeUri()
        val directories = job.relativeDirectory.split('/').filter { it.isNotBlank() }
        if (root.scheme == "file") {
            val directory = directories.fold(File(root.path.orEmpty())) { parent, name -> File(parent, name) }
            val file = File(directory, job.name)
            if (!directory.isDirectory && !directory.mkdirs()) throw IOException("Cannot create $directory")
            if (!file.createNewFile()) throw IOException("$file exists")
            return Uri.fromFile(file)
        }
        var directory = DocumentFile.fromTreeUri(PodciniApp.appContext, root) ?: throw IOException("Cannot open $root")
        for (name in directories)
            directory = directory.findFile(name)?.takeIf { it.isDirectory } ?: directory.createDirectory(name) ?: throw IOException("Cannot create $name")
        val type = URLConnection.guessContentTypeFromName(job.name) ?: "application/octet-stream"
        return (directory.createFile(type, job.name) ?: throw IOException("Cannot create ${job.name}")).uri
    }

    private fun delete(location: String) {
        val uri = location.toSafeUri()
        if (uri.scheme == "file") File(uri.path.orEmpty()).delete() else DocumentFile.fromSingleUri(PodciniApp.appContext, uri)?.delete()
    }
}
