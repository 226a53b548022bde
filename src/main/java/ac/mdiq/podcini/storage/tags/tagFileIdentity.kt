/*
 * The identity of a media file, as tag states (MediaTagState.key) and library locations
 * (LibraryLocation.documentId) store it: a provider document is its document id, a file its
 * canonical path; any other location is itself.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.utils.toSafeUri

import android.provider.DocumentsContract

import java.io.File

/**
 * Normalises a media location, a path or a file: or content: URI, to its file's identity. Reads
 * the file system for paths, so it may throw.
 */
fun tagFileIdentity(location: String): String {
    if (location.isBlank()) return ""
    val uri = location.toSafeUri()
    return when (uri.scheme) {
        "file" -> File(uri.path.orEmpty()).canonicalPath
        // A content URI that is no document (e.g. a media store item) keeps its whole text.
        "content" -> runCatching { DocumentsContract.getDocumentId(uri) }.getOrDefault(location)
        else -> location
    }
}

@JvmName("tagFileIdentityOf")
fun String.tagFileIdentity(): String = tagFileIdentity(this)
