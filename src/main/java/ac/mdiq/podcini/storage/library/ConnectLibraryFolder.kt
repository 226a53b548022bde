/*
 * Links a user-picked document tree to a LibraryFolder record and returns the folder id. It checks
 * that a reconnect picks the same root, persists the URI grant, confirms the root is a readable
 * directory, then upserts the record as connected and pending. When music is set, the folder's
 * feed is switched to the music audio type before LibraryFolders.refresh runs.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.utils.persistedTrees

import android.content.Intent
import android.net.Uri

import androidx.documentfile.provider.DocumentFile

import java.io.IOException

import kotlinx.coroutines.sync.withLock

suspend fun connectLibraryFolder(uri: Uri, reconnect: String?, music: Boolean): String {
    val root = LibraryFolders.rootDocument(uri)
    val id = LibraryFolders.identity(root)
    // A reconnect must resolve to the same identity: reconnecting "a" with a tree whose identity
    // is "b" throws before any permission is taken.
    if (reconnect != null && reconnect != id) throw IllegalArgumentException(PodciniApp.appContext.getString(R.string.folders_same_root))

    val cr = PodciniApp.appContext.contentResolver
    // Fall back to a read-only grant when write access can't be persisted
    try { cr.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION) } catch (_: SecurityException) { cr.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
    // The tree is recorded here, before the directory check below, so it stays in the list even if
    // that check throws.
    persistedTrees.add(uri)
    val df = DocumentFile.fromSingleUri(PodciniApp.appContext, root) ?: throw IOException(PodciniApp.appContext.getString(R.string.folders_unavailable))
    require(df.isDirectory && df.canRead()) { PodciniApp.appContext.getString(R.string.folders_unavailable) }
    // Reusing the row with this id lets a reconnect update it rather than add a duplicate.
    val folder = realm.query(LibraryFolder::class, "id == $0", id).first().find() ?: LibraryFolder().apply { this.id = id }
    upsert(folder) {
        it.uri = root.toString()
        it.name = df.name.orEmpty()
        it.connected = true
        it.writable = df.canWrite()
        it.status = "pending"
        it.error = ""
    }
    // The feed lookup and the type change run under scanLock, so they never interleave with other
    // code holding that lock.
    if (music) LibraryFolders.scanLock.withLock {
        val musicFeed = LibraryFolders.folderFeed(root.toString(), df.name.orEmpty())
        if (musicFeed.audioTypeSetting != Feed.AudioType.MUSIC) upsert(musicFeed) { it.audioTypeSetting = Feed.AudioType.MUSIC }
    }
    LibraryFolders.refresh()
    return id
}
