package ac.mdiq.podcini.storage.utils

import ac.mdiq.podcini.PodciniApp

import android.net.Uri

import androidx.documentfile.provider.DocumentFile

import java.io.File

/**
 * A file the app reaches either by path (file: URIs) or through a document provider (content:
 * URIs, e.g. a connected folder).
 */
class UnifiedFile(val uri: Uri) {
    private val file: File? = if (uri.scheme == null || uri.scheme == "file") File(uri.path.orEmpty()) else null

    fun exists(): Boolean = file?.exists() ?: (DocumentFile.fromSingleUri(PodciniApp.appContext, uri)?.exists() == true)
}

fun toUF(uri: Uri): UnifiedFile = UnifiedFile(uri)

/** The URI of a stored location: a plain path becomes a file: URI. */
fun String.toSafeUri(): Uri = if (startsWith("/")) Uri.fromFile(File(this)) else Uri.parse(this)
