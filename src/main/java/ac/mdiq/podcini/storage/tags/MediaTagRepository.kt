/*
 * Media tags of episodes' files. An edit gives the episodes their new tags at once and queues a
 * MediaTagState row per file; MediaTagWorker then writes the tags into the files, keeping a backup
 * of each file until its write is done, so a write that is cut off can be recovered or undone.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.FileTagValues
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.model.TagUndo
import ac.mdiq.podcini.storage.model.canonicalTags
import ac.mdiq.podcini.storage.model.libraryJson

import android.net.Uri
import android.util.Log

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import io.github.zentelin.krdb.MutableRealm
import io.github.zentelin.krdb.UpdatePolicy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

import java.io.File
import java.io.IOException

object MediaTagRepository {
    private const val TAG = "MediaTagRepository"
    private const val PENDING = "PENDING"
    private const val DONE = "DONE"
    private const val FAILED = "FAILED"
    private const val WORK_NAME = "media-tags"

    /**
     * Held while a tag file is read or written and while edits are queued, so tag work runs one
     * job at a time. Not reentrant: members that say so are called with it held.
     */
    val lock = Mutex()

    private var scheduled: Job? = null
    private val tagList = ListSerializer(String.serializer())
    private val fieldMap = MapSerializer(String.serializer(), ListSerializer(String.serializer()))

    /**
     * The location of [e]'s media file, a path or URI.
     */
    fun location(e: Episode): String = e.fileUrl.orEmpty()

    /**
     * The identity of [e]'s media file, the key of its MediaTagState.
     */
    fun key(e: Episode): String = tagFileIdentity(location(e))

    /**
     * Gives the episodes the tag [paths] (null keeps their tags) and the field [edits] (e.g.
     * "TITLE" to its new value), and queues writing them into their files.
     */
    suspend fun edit(ids: Collection<Long>, paths: Collection<String>? = null, edits: Map<String, List<String>> = emptyMap()) =
        withContext(Dispatchers.IO) { applyTagEdit(ids, paths, false, listOf(), listOf(), edits) }

    /**
     * Reads the tags episode [id]'s file holds into the episode (see refreshLocked).
     */
    suspend fun refresh(id: Long, force: Boolean = false, localAudio: Boolean = false) =
        withContext(Dispatchers.IO) { refreshWithLock(id, force, localAudio) }

    /**
     * Reads the tags episode [id]'s file holds into the episode, so edits start from the file.
     * Called with [lock] held. Skipped while a write to the file waits, runs or failed (the episode
     * then holds the newer tags), for files that can't be read and, unless [force], once the app
     * has written the file. A file without tags leaves the episode's tags, unless [localAudio] says
     * the file is the episode's only record of them.
     */
    suspend fun refreshLocked(id: Long, force: Boolean, localAudio: Boolean = false) {
        val episode = realm.query(Episode::class, "id == $0", id).first().find() ?: return
        val location = location(episode)
        if (location.isBlank()) return
        val state = realm.query(MediaTagState::class, "key == $0", key(episode)).first().find()
        if (state != null && (state.status != DONE || state.writing || !force)) return
        val paths = runCatching { TagFileAccess(location).read() }.getOrNull()?.paths(split = false, nested = true) ?: return
        if (paths.isEmpty() && !localAudio) return
        realm.write {
            val live = query(Episode::class, "id == $0", id).first().find() ?: return@write
            live.tags.clear()
            live.tags.addAll(paths)
        }
    }

    /**
     * Within a write: gives [episode] the [tags] and the field [metadata], keeps its former tags
     * for undo, and marks its file's tags for writing. An episode without a file only gets them.
     */
    fun queue(realm: MutableRealm, episode: Episode, tags: Collection<String>, metadata: Map<String, List<String>> = emptyMap()) {
        realm.copyToRealm(TagUndo().apply {
            id = episode.id.toString()
            created = System.currentTimeMillis()
            snapshot = libraryJson.encodeToString(tagList, episode.tags.toList())
        }, UpdatePolicy.ALL)
        val next = canonicalTags(tags)
        episode.tags.clear()
        episode.tags.addAll(next)
        metadata["TITLE"]?.let { episode.title = it.firstOrNull() }
        metadata["ARTIST"]?.let { episode.artist = it.firstOrNull().orEmpty() }
        metadata["ALBUM"]?.let { episode.album = it.firstOrNull().orEmpty() }
        metadata["ALBUMARTIST"]?.let { episode.albumArtist = it.firstOrNull().orEmpty() }
        metadata["TRACKNUMBER"]?.let { episode.trackNumber = it.firstOrNull()?.toIntOrNull() ?: 0 }
        metadata["DISCNUMBER"]?.let { episode.discNumber = it.firstOrNull()?.toIntOrNull() ?: 0 }
        val location = location(episode)
        if (location.isBlank()) return
        val key = key(episode)
        val state = realm.query(MediaTagState::class, "key == $0", key).first().find()
            ?: realm.copyToRealm(MediaTagState().apply { this.key = key })
        // Field edits still waiting are kept; a later edit of the same field wins.
        val waiting = if (state.metadata.isBlank()) mapOf() else libraryJson.decodeFromString(fieldMap, state.metadata)
        state.uri = location
        state.status = PENDING
        state.external = external(location)
        state.metadata = if (waiting.isEmpty() && metadata.isEmpty()) "" else libraryJson.encodeToString(fieldMap, waiting + metadata)
    }

    /**
     * True when the file lies outside the app's own folders.
     */
    private fun external(location: String): Boolean {
        val file = TagFileAccess(location).localFile ?: return true
        val context = PodciniApp.appContext
        val own = listOfNotNull(context.filesDir, context.getExternalFilesDir(null)).map { it.canonicalPath + File.separator }
        return own.none { file.canonicalPath.startsWith(it) }
    }

    /**
     * Starts writing the queued tags shortly: edits in quick succession make one worker run.
     */
    fun schedule() {
        synchronized(this) {
            scheduled?.cancel()
            scheduled = runOnIOScope { scheduleDelay() }
        }
    }

    /**
     * Enqueues MediaTagWorker; a run already under way is followed by a new one.
     */
    fun enqueueWorker() {
        WorkManager.getInstance(PodciniApp.appContext)
            .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, OneTimeWorkRequestBuilder<MediaTagWorker>().build())
    }

    /**
     * Writes every queued state's tags into its file; true when a file in use by a player was left
     * for a later run.
     */
    suspend fun runWrites(): Boolean = withContext(Dispatchers.IO) { ac.mdiq.podcini.storage.tags.runWrites() }

    private suspend fun update(key: String, block: MediaTagState.() -> Unit) {
        realm.write { query(MediaTagState::class, "key == $0", key).first().find()?.block() }
    }

    /**
     * Writes a queued state's tags into its file. The file is backed up and the state marked
     * writing before the file is touched; the file is then replaced by a tagged copy, which must
     * read back. Called with [lock] held.
     */
    suspend fun save(state: MediaTagState) {
        val episode = realm.query(Episode::class, "fileUrl == $0", state.uri).first().find()
        if (episode == null) {
            // The file's episode is gone, so nothing is left to write.
            realm.write { query(MediaTagState::class, "key == $0", state.key).first().find()?.let { delete(it) } }
            return
        }
        val values = FileTagValues.fromPaths(episode.tags)
        val metadata = if (state.metadata.isBlank()) mapOf() else libraryJson.decodeFromString(fieldMap, state.metadata)
        val target = TagFileAccess(state.uri)
        val backups = File(PodciniApp.appContext.noBackupFilesDir, "tag-backups").apply { mkdirs() }
        val backup = File(backups, state.key.encodeToByteArray().inputStream().sha256() + ".media")
        target.copyTo(backup)
        val originalHash = tagHash(backup)
        update(state.key) { writing = true; backupPath = backup.path; this.originalHash = originalHash }
        val staged = File.createTempFile("tag-write-", ".media", PodciniApp.appContext.cacheDir)
        try {
            backup.copyTo(staged, overwrite = true)
            NativeTagCodec.write(staged, values, metadata)
            target.writeFrom(staged)
            if (target.read() != values) throw IOException("Written tags do not read back from ${state.uri}")
        } finally { staged.delete() }
        update(state.key) { status = DONE; writing = false; backupPath = ""; this.metadata = "" }
        backup.delete()
    }

    /**
     * Settles a write that was cut off: unless the file still holds its original content, the
     * backup is written back. The state is then no longer writing and keeps its status. Called
     * with [lock] held.
     */
    suspend fun recover(state: MediaTagState) {
        val target = TagFileAccess(state.uri)
        val backup = File(state.backupPath)
        if (runCatching { target.hash() }.getOrNull() != state.originalHash) {
            require(backup.isFile && tagHash(backup) == state.originalHash) { "No intact backup of ${state.uri}" }
            target.writeFrom(backup)
            require(target.hash() == state.originalHash)
        }
        update(state.key) { writing = false; backupPath = "" }
        backup.delete()
    }

    /**
     * Records that writing [key]'s file failed; it waits for retry, resolve or restoreOriginal.
     */
    suspend fun fail(key: String, error: Exception) {
        Log.w(TAG, "Tag write failed for $key", error)
        update(key) { status = FAILED }
    }

    /**
     * Queues a failed write again.
     */
    suspend fun retry(key: String) {
        update(key) { status = PENDING }
        schedule()
    }

    /**
     * Queues [paths] as the tags of [key]'s file, whose state keeps [external].
     */
    suspend fun resolve(key: String, paths: List<String>, external: Boolean) {
        lock.withLock {
            realm.write {
                val state = query(MediaTagState::class, "key == $0", key).first().find() ?: return@write
                val episode = query(Episode::class, "fileUrl == $0", state.uri).first().find() ?: return@write
                queue(this, episode, paths)
                state.external = external
            }
        }
        schedule()
    }

    /**
     * Gives episode [id] back the tags it had before its last edit, and queues writing them.
     */
    suspend fun undo(id: Long) {
        lock.withLock {
            realm.write {
                val undo = query(TagUndo::class, "id == $0", id.toString()).first().find() ?: return@write
                val episode = query(Episode::class, "id == $0", id).first().find() ?: return@write
                queue(this, episode, libraryJson.decodeFromString(tagList, undo.snapshot))
            }
        }
        schedule()
    }

    /**
     * After the user granted the folder [uri] again: its library folder is connected and writable.
     */
    suspend fun repairAccess(uri: Uri) {
        realm.write {
            query(LibraryFolder::class, "uri == $0", uri.toString()).find().forEach {
                it.connected = true
                it.writable = true
                it.error = ""
            }
        }
    }

    /**
     * Embeds the [jpeg] cover into [e]'s media file.
     */
    suspend fun embedCover(e: Episode, jpeg: ByteArray) = withContext(Dispatchers.IO) {
        lock.withLock {
            val target = TagFileAccess(location(e))
            val staged = File.createTempFile("tag-cover-", ".media", PodciniApp.appContext.cacheDir)
            try {
                target.copyTo(staged)
                NativeTagCodec.write(staged, null, cover = jpeg)
                target.writeFrom(staged)
            } finally { staged.delete() }
        }
    }

    /**
     * The value of each field of [fields] (e.g. "ALBUM") that the episodes [ids] share; a field whose
     * values differ is left out. Reads the database, blocking.
     */
    fun loadBulkMetadata(ids: List<Long>, fields: Map<String, Int>): Map<String, String> {
        val episodes = realm.query(Episode::class, "id IN $0", ids).find()
        fun value(e: Episode, key: String): String = when (key) {
            "TITLE" -> e.title.orEmpty()
            "ARTIST" -> e.artist
            "ALBUM" -> e.album
            "ALBUMARTIST" -> e.albumArtist
            "TRACKNUMBER" -> e.trackNumber.takeIf { it > 0 }?.toString().orEmpty()
            "DISCNUMBER" -> e.discNumber.takeIf { it > 0 }?.toString().orEmpty()
            else -> ""
        }
        return fields.keys.mapNotNull { key -> episodes.map { value(it, key) }.distinct().singleOrNull()?.let { key to it } }.toMap()
    }

    /**
     * Gives the episodes [ids] the field values [tags] (an empty list clears a field) and queues
     * writing them into their files; [onDone] follows success, [setFailed] a failure, and
     * [setApplying] is set false at the end either way.
     */
    suspend fun applyBulkMetadata(ids: List<Long>, tags: Map<String, List<String>>, onDone: () -> Unit,
                                  setFailed: (Boolean) -> Unit, setApplying: (Boolean) -> Unit) {
        try {
            edit(ids, edits = tags)
            onDone()
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            Log.e(TAG, "applyBulkMetadata", e)
            setFailed(true)
        } finally { setApplying(false) }
    }

    /**
     * Puts back the original of [key]'s file after a write that was cut off.
     */
    suspend fun restoreOriginal(key: String) = withContext(Dispatchers.IO) { ac.mdiq.podcini.storage.tags.restoreOriginal(key) }

    /**
     * Saves a copy of episode [id]'s file, with its tags written in, to [destination].
     */
    suspend fun saveCopy(id: Long, destination: Uri) = withContext(Dispatchers.IO) { ac.mdiq.podcini.storage.tags.saveCopy(id, destination) }
}
