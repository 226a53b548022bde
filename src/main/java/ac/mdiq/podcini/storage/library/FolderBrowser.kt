/*
 * Finds the folder that holds an episode's media file and opens folders in an external document
 * browser. mediaParentFolder branches on the URI scheme. Content URIs are looked up first in the
 * Realm library index through indexedParentFolder, then in the document tree's own path. File
 * paths under the external "media" directory are mapped to documents of the app's downloads
 * provider. openFolder takes such a URI, or null for the downloads root, checks on the IO
 * dispatcher that it is a directory, and starts a view intent, returning an error string resource
 * instead of throwing.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.tags.tagFileIdentity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract

import androidx.core.net.toUri

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.io.relativeTo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds the URI of the directory that contains an indexed file in a connected library folder.
 * The parent is either the library folder itself or an available indexed directory entry keyed by
 * "folderId|parentId". Returns null when no matching location resolves to a parent.
 */
private fun indexedParentFolder(episodeId: Long, fileIdentity: String): Uri? {
    // Several available locations may match the episode and file identity, and they are tried in
    // query order.
    val locations = realm.query(
            LibraryLocation::class,
            "episodeId == $0 AND documentId == $1 AND available == true",
            episodeId,
            fileIdentity,
        ).find()

    for (location in locations) {
        // A location whose folder is missing or disconnected is skipped, so the search goes on
        // with the next location.
        val folder = realm.query(LibraryFolder::class, "id == $0 AND connected == true", location.folderId)
            .first()
            .find() ?: continue
        // A parentId equal to the folder's id means the file sits directly in the library folder.
        val parentUri = if (location.parentId == folder.id) {
            folder.uri
        } else {
            // Directory entries are keyed by folder id and parent id, so folder 7 with parent
            // "abc" is looked up as "7|abc".
            realm.query(
                    LibraryLocation::class,
                    "key == $0 AND directory == true AND available == true",
                    "${folder.id}|${location.parentId}",
                )
                .first()
                .find()
                ?.uri
        }
        // The first location whose parent resolves wins.
        if (parentUri != null) return parentUri.toUri()
    }
    return null
}

/**
 * Resolves the folder that contains the media file at [location].
 * Content URIs are resolved through the library index or the document tree; plain paths under the
 * app's external "media" directory are mapped to a document under the app's downloads provider.
 * Returns null when the parent can't be resolved.
 */
fun mediaParentFolder(context: Context, episodeId: Long, location: String): Uri? {
    if (location.isBlank()) return null
    val uri = location.toUri()
    try {
        return when (uri.scheme) {
            "content" -> {
                // An indexed parent returns straight out of the function, so the document-tree
                // fallback runs only when the index has no answer.
                indexedParentFolder(
                    episodeId = episodeId,
                    fileIdentity = tagFileIdentity(location),
                )?.let { return it }
                // The fallback needs a tree document URI, because both the path lookup and the
                // parent URI build are scoped to that tree.
                if (!DocumentsContract.isTreeUri(uri) || !DocumentsContract.isDocumentUri(context, uri)) return null
                val documentPath = DocumentsContract.findDocumentPath(context.contentResolver, uri)
                val path = documentPath?.path ?: return null
                // The path runs from the tree root to the file, so for [root, dir, file] the
                // parent is dir. A single-element path, or one that does not end at this document,
                // gives null.
                if (path.size < 2 || path.last() != DocumentsContract.getDocumentId(uri)) return null
                DocumentsContract.buildDocumentUriUsingTree(uri, path[path.lastIndex - 1])
            }
            "file", null -> {
                // Canonical forms resolve "..", so the startsWith check below compares real
                // locations.
                val downloadsRoot = context.getExternalFilesDir("media")?.canonicalFile ?: return null
                val file = File(if (uri.scheme == null) location else uri.path ?: return null).canonicalFile
                if (!file.isFile || !file.toPath().startsWith(downloadsRoot.toPath())) return null
                // For media/show/a.mp3 the relative parent is "show", which gives
                // "downloads/show". A file directly in media gives "", which gives "downloads".
                val relativeParent = file.parentFile?.relativeTo(downloadsRoot)?.path ?: return null
                val documentId = if (relativeParent.isEmpty()) "downloads" else "downloads/$relativeParent"
                DocumentsContract.buildDocumentUri("${context.packageName}.downloads", documentId)
            }
            else -> null
        }
    } catch (_: IOException) {
        // Unreadable files, denied access, malformed URIs and providers without path support all
        // give null instead of propagating.
        return null
    } catch (_: SecurityException) {
        return null
    } catch (_: IllegalArgumentException) {
        return null
    } catch (_: UnsupportedOperationException) {
        return null
    }
}

/**
 * The URI of the directory that holds the library file [fileIdentity] of episode [episodeId];
 * throws when the library index knows none.
 */
suspend fun trackFolder(episodeId: Long, fileIdentity: String): Uri = withContext(Dispatchers.IO) {
    indexedParentFolder(episodeId, fileIdentity) ?: throw FileNotFoundException(PodciniApp.appContext.getString(ac.mdiq.podcini.R.string.folders_unavailable))
}

/** Opens [folder], or the app's downloads root when it is null, in a document browser; null on success, else the error string resource to show. */
suspend fun openFolder(context: Context, folder: Uri?): Int? {
    return try {
        val resolvedFolder = if (folder == null) {
            // With no folder, the provider's root is opened, and it is typed as a root item below.
            DocumentsContract.buildRootUri("${context.packageName}.downloads", "downloads")
        } else {
            withContext(Dispatchers.IO) {
                // Resolving the root and querying its MIME type touch the content provider, so
                // both run on the IO dispatcher. A non-directory gives folders_unavailable.
                val root = LibraryFolders.rootDocument(folder)
                if (context.contentResolver.getType(root) == DocumentsContract.Document.MIME_TYPE_DIR) root else null
            } ?: return ac.mdiq.podcini.R.string.folders_unavailable
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(resolvedFolder, if (folder == null) DocumentsContract.Root.MIME_TYPE_ITEM else DocumentsContract.Document.MIME_TYPE_DIR)
            // The browser is granted read access to the URI it is given.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(intent)
        null
    } catch (_: ActivityNotFoundException) {
        ac.mdiq.podcini.R.string.folders_no_browser
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels instead of reporting the folder
        // as unavailable.
        throw error
    } catch (_: Exception) {
        ac.mdiq.podcini.R.string.folders_unavailable
    }
}
