package ac.mdiq.podcini.storage.tags

import android.net.Uri
import android.provider.DocumentsContract

import java.io.File

/**
 * The identity of the media file at [location], as LibraryLocation.documentId holds it: the
 * document id of a content URI, the canonical path of a file, else the location itself. Throws when
 * a content URI names no document.
 */
fun tagFileIdentity(location: String): String {
    val uri = Uri.parse(location)
    return when (uri.scheme) {
        "content" -> DocumentsContract.getDocumentId(uri)
        "file" -> File(uri.path.orEmpty()).canonicalPath
        null -> File(location).canonicalPath
        else -> location
    }
}
