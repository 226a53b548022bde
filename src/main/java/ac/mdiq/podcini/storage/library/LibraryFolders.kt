/*
 * The library folders: document trees (or plain directories) the user connected, and their scan.
 * connect links a tree through connectLibraryFolder; refresh and schedule hand the scan to
 * LibraryFolderWorker, which runs scanAll. A scan first walks every connected folder (discovering),
 * then indexes what it found: each media file becomes an episode of the folder's own local feed
 * (or keeps the episode whose downloaded file it is), and every file and directory gets a
 * LibraryLocation keyed "folderId|documentId". Entries not seen again are marked unavailable.
 * progress tells the screens and the worker's notification how far the scan is.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.tags.MediaTagRepository
import ac.mdiq.podcini.storage.tags.sha256
import ac.mdiq.podcini.storage.tags.tagFileIdentity
import ac.mdiq.podcini.storage.utils.UnifiedFile

import android.net.Uri
import android.provider.DocumentsContract

import androidx.core.net.toUri
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import io.github.zentelin.krdb.query.Sort

import java.net.URLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object LibraryFolders {
    private const val WORK_NAME = "library-folders"

    /** File extensions read as media when the provider gives no audio or video type. */
    private val mediaExtensions = setOf("mp3", "m4a", "m4b", "aac", "ogg", "oga", "opus", "flac", "wav", "wma", "mka", "mp4", "m4v", "mkv", "webm", "3gp")

    /** One directory or media file a scan found, with the document id of the directory holding it (the folder id at the top). */
    private class Entry(val file: UnifiedFile, val parentId: String, val directory: Boolean)

    /** Held while folders are scanned, and by code that must not interleave with a scan. */
    val scanLock = Mutex()

    private val scanProgress = MutableStateFlow(LibraryScanProgress())
    val progress: StateFlow<LibraryScanProgress> = scanProgress.asStateFlow()

    /** Connects the tree [uri] (again, for the folder [reconnect]) and returns the folder id. */
    suspend fun connect(uri: Uri, reconnect: String? = null, music: Boolean = false): String = connectLibraryFolder(uri, reconnect, music)

    /** The document of a tree's root for a tree URI as the picker returns it; any other URI is kept. */
    fun rootDocument(uri: Uri): Uri =
        if (uri.scheme == "content" && DocumentsContract.isTreeUri(uri) && uri.pathSegments.size == 2)
            DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri))
        else uri

    /** The folder id of [root]: the same for every URI that names the same directory. */
    fun identity(root: Uri): String = "${root.authority.orEmpty()}|${tagFileIdentity(root.toString())}".byteInputStream().sha256().take(16)

    /** The local feed that holds the media of the folder at [uri]; created on first use. */
    suspend fun folderFeed(uri: String, name: String): Feed =
        realm.query(Feed::class, "isLocal == true AND downloadUrl == $0", uri).first().find()
            ?: upsert(Feed().apply {
                id = getEntityId()
                eigenTitle = name
                downloadUrl = uri
                isLocal = true
                keepUpdated = false
            }) {}

    /** Scans the folders soon; a scan under way is followed by a new one. */
    fun refresh() {
        WorkManager.getInstance(PodciniApp.appContext).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE,
            OneTimeWorkRequestBuilder<LibraryFolderWorker>().build())
    }

    /** Scans the folders every 12 hours, to notice what changed outside the app (connecting and moving scan at once). */
    fun schedule() {
        WorkManager.getInstance(PodciniApp.appContext).enqueueUniquePeriodicWork("$WORK_NAME-periodic", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<LibraryFolderWorker>(12, TimeUnit.HOURS).setInitialDelay(12, TimeUnit.HOURS).build())
    }

    fun folders(): Flow<List<LibraryFolder>> = LibraryFoldersFlow(realm.query(LibraryFolder::class).sort("name" to Sort.ASCENDING).asFlow())

    fun locations(folderId: String): Flow<List<LibraryLocation>> = LibraryLocationsFlow(realm.query(LibraryLocation::class, "folderId == $0", folderId).asFlow())

    /** Makes the folder [id] the one new media is stored in; null goes back to the app's own storage. */
    suspend fun setDefault(id: String?) {
        realm.write {
            val prefs = query(AppPrefs::class).first().find() ?: return@write
            prefs.useCustomMediaFolder = id != null
            prefs.customMediaFolder = id
        }
    }

    /** True when [folder] can be written and downloaded media lie outside it, which could move into it. */
    suspend fun hasMoveableItems(folder: LibraryFolder): Boolean = withContext(Dispatchers.IO) {
        val root = UnifiedFile(folder.uri.toUri())
        if (!folder.connected || !root.isDirectory || !root.canWrite()) return@withContext false
        val inFolder = realm.query(LibraryLocation::class, "folderId == $0 AND directory == false", folder.id).find().mapTo(HashSet()) { it.episodeId }
        val localFeeds = realm.query(Feed::class, "isLocal == true").find().mapTo(HashSet()) { it.id }
        realm.query(Episode::class).find().any { !it.fileUrl.isNullOrBlank() && it.id !in inFolder && it.feedId !in localFeeds }
    }

    /**
     * Scans every connected folder under [scanLock]. [onStarted] runs once the scan has begun and
     * progress is live.
     */
    suspend fun scanAll(onStarted: () -> Unit) = scanLock.withLock {
        withContext(Dispatchers.IO) {
            val folders = realm.query(LibraryFolder::class, "connected == true").find().map { realm.copyFromRealm(it) }
            val generation = System.currentTimeMillis()
            scanProgress.value = LibraryScanProgress("discovering", rootsTotal = folders.size)
            onStarted()
            try {
                // All trees are walked before indexing, so the totals are known while indexing.
                val trees = folders.map { folder ->
                    val entries = try { discover(folder) } catch (e: CancellationException) { throw e } catch (e: Exception) { null }
                    scanProgress.update { it.copy(rootsDone = it.rootsDone + 1, issues = it.issues + if (entries == null) 1 else 0) }
                    folder to entries
                }
                scanProgress.update { it.copy(phase = "indexing") }
                for ((folder, entries) in trees) index(folder, entries, generation)
                scanProgress.update { it.copy(phase = "done", current = "") }
            } catch (e: CancellationException) {
                scanProgress.update { it.copy(phase = "interrupted") }
                throw e
            }
        }
    }

    /** Every directory and media file under [folder]; null when its root can't be read. Hidden entries are skipped. */
    private suspend fun discover(folder: LibraryFolder): List<Entry>? {
        val root = UnifiedFile(folder.uri.toUri())
        if (!root.isDirectory) return null
        val found = ArrayList<Entry>()
        val pending = ArrayDeque(listOf(root to folder.id))
        while (pending.isNotEmpty()) {
            currentCoroutineContext().ensureActive()
            val (directory, parentId) = pending.removeFirst()
            scanProgress.update { it.copy(current = directory.name) }
            for (child in directory.listChildren()) {
                if (child.name.startsWith(".")) continue
                if (child.isDirectory) {
                    found += Entry(child, parentId, true)
                    pending += child to tagFileIdentity(child.uri.toString())
                    scanProgress.update { it.copy(foldersTotal = it.foldersTotal + 1) }
                } else if (isMedia(child)) {
                    found += Entry(child, parentId, false)
                    scanProgress.update { it.copy(mediaTotal = it.mediaTotal + 1) }
                }
            }
        }
        return found
    }

    private fun isMedia(file: UnifiedFile): Boolean {
        val type = file.type() ?: URLConnection.guessContentTypeFromName(file.name)
        return type?.startsWith("audio/") == true || type?.startsWith("video/") == true ||
                file.name.substringAfterLast('.', "").lowercase() in mediaExtensions
    }

    /**
     * Stores what the scan found in [folder] under this scan's [generation], in batches of 250,
     * marks the entries it no longer holds unavailable, and reads the tags of new or changed
     * files. A folder whose root could not be read ([entries] null) becomes unavailable.
     */
    private suspend fun index(folder: LibraryFolder, entries: List<Entry>?, generation: Long) {
        if (entries == null) {
            realm.write {
                query(LibraryLocation::class, "folderId == $0", folder.id).find().forEach { it.available = false }
                query(LibraryFolder::class, "id == $0", folder.id).first().find()?.let {
                    it.status = "unavailable"
                    it.error = PodciniApp.appContext.getString(R.string.folders_unavailable)
                }
            }
            return
        }
        realm.write { query(LibraryFolder::class, "id == $0", folder.id).first().find()?.status = "scanning" }
        val feed = folderFeed(folder.uri, folder.name)
        // Episodes whose file is new or changed, with whether the file is their only record of tags
        val changed = mutableListOf<Pair<Long, Boolean>>()
        for (batch in entries.chunked(250)) {
            currentCoroutineContext().ensureActive()
            // File system and provider reads happen here, outside the write.
            val documentIds = batch.map { tagFileIdentity(it.file.uri.toString()) }
            val stats = batch.map { if (it.directory) null else Triple(it.file.length(), it.file.lastModified(), it.file.type()) }
            realm.write {
                batch.forEachIndexed { i, entry ->
                    val key = "${folder.id}|${documentIds[i]}"
                    val row = query(LibraryLocation::class, "key == $0", key).first().find() ?: copyToRealm(LibraryLocation().apply { this.key = key })
                    val location = entry.file.uri.toString()
                    var appOwned = false
                    stats[i]?.let { (size, modified, type) ->
                        // The file keeps its episode: the one indexed before, else the one that downloaded it.
                        val episode = row.episodeId.takeIf { it != 0L }?.let { query(Episode::class, "id == $0", it).first().find() }
                            ?: query(Episode::class, "fileUrl == $0", location).first().find()
                            ?: copyToRealm(Episode().apply {
                                id = getEntityId()
                                feedId = feed.id
                                title = entry.file.name.substringBeforeLast('.')
                                pubDate = modified
                            })
                        appOwned = episode.feedId != feed.id
                        val signature = "$size:$modified"
                        if (episode.localScanSignature != signature || episode.fileUrl != location) {
                            episode.fileUrl = location
                            episode.size = size
                            episode.mimeType = type ?: URLConnection.guessContentTypeFromName(entry.file.name)
                            episode.localScanSignature = signature
                            changed += episode.id to !appOwned
                        }
                        row.episodeId = episode.id
                    }
                    row.folderId = folder.id
                    row.documentId = documentIds[i]
                    row.parentId = entry.parentId
                    row.uri = location
                    row.name = entry.file.name
                    row.directory = entry.directory
                    row.appOwned = appOwned
                    row.available = true
                    row.generation = generation
                }
            }
            scanProgress.update { p ->
                p.copy(foldersDone = p.foldersDone + batch.count { it.directory }, mediaDone = p.mediaDone + batch.count { !it.directory }, current = batch.last().file.name)
            }
        }
        realm.write {
            query(LibraryLocation::class, "folderId == $0 AND generation != $1", folder.id, generation).find().forEach { it.available = false }
            query(LibraryFolder::class, "id == $0", folder.id).first().find()?.let {
                it.status = "ready"
                it.error = ""
                it.scannedAt = generation
                it.mediaCount = entries.count { e -> !e.directory }
            }
        }
        for ((id, localAudio) in changed) MediaTagRepository.refresh(id, force = true, localAudio = localAudio)
    }
}
