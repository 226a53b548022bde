package ac.mdiq.podcini.storage.utils

import ac.mdiq.podcini.PodciniApp

import android.net.Uri
import android.provider.DocumentsContract

import androidx.documentfile.provider.DocumentFile

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import okio.Sink
import okio.Source
import okio.sink
import okio.source

/**
 * A file the app reaches either by path (file: URIs) or through a document provider (content:
 * URIs, e.g. a connected folder). A document of a tree (a connected folder or one of its
 * entries) can list its children.
 */
class UnifiedFile private constructor(val uri: Uri, private val listed: DocumentFile?) {
    constructor(uri: Uri) : this(uri, null)

    private val file: File? = if (uri.scheme == null || uri.scheme == "file") File(uri.path.orEmpty()) else null

    // An entry listed from its directory keeps the document the listing gave.
    private val document: DocumentFile? by lazy {
        if (file != null) null
        else if (listed != null) listed
        else if (DocumentsContract.isTreeUri(uri)) DocumentFile.fromTreeUri(PodciniApp.appContext, uri)
        else DocumentFile.fromSingleUri(PodciniApp.appContext, uri)
    }

    val name: String get() = file?.name ?: document?.name.orEmpty()

    val isDirectory: Boolean get() = file?.isDirectory ?: (document?.isDirectory == true)

    fun exists(): Boolean = file?.exists() ?: (document?.exists() == true)

    fun length(): Long = file?.length() ?: (document?.length() ?: 0L)

    fun lastModified(): Long = file?.lastModified() ?: (document?.lastModified() ?: 0L)

    fun canWrite(): Boolean = file?.canWrite() ?: (document?.canWrite() == true)

    /** The MIME type a document provider gives, null for a plain file. */
    fun type(): String? = document?.type

    /** The entries of this directory; empty for a file or a directory that can't be read. */
    fun listChildren(): List<UnifiedFile> =
        file?.listFiles()?.map { UnifiedFile(Uri.fromFile(it)) } ?: document?.listFiles()?.map { UnifiedFile(it.uri, it) } ?: emptyList()

    /** The file's content. */
    fun source(): Source = file?.source()
        ?: (PodciniApp.appContext.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())).source()

    /** Writes the file's content anew. */
    fun sink(): Sink = file?.sink()
        ?: (PodciniApp.appContext.contentResolver.openOutputStream(uri, "wt") ?: throw FileNotFoundException(uri.toString())).sink()

    /** A new directory [name] in this directory. */
    fun createDirectory(name: String): UnifiedFile =
        file?.let { File(it, name).apply { mkdirs() } }?.let { UnifiedFile(Uri.fromFile(it)) }
            ?: document?.createDirectory(name)?.let { UnifiedFile(it.uri, it) } ?: throw IOException("Can't create $name in $uri")

    /** A new empty file [name] in this directory. */
    fun createFile(name: String): UnifiedFile =
        file?.let { File(it, name).apply { createNewFile() } }?.let { UnifiedFile(Uri.fromFile(it)) }
            ?: document?.createFile("application/octet-stream", name)?.let { UnifiedFile(it.uri, it) } ?: throw IOException("Can't create $name in $uri")
}

fun toUF(uri: Uri): UnifiedFile = UnifiedFile(uri)

/** The URI other apps open this file by: a file: URI for a plain file. */
fun UnifiedFile.toAndroidUri(): Uri? = uri

/** The URI of a stored location: a plain path becomes a file: URI. */
fun String.toSafeUri(): Uri = if (startsWith("/")) Uri.fromFile(File(this)) else Uri.parse(this)
