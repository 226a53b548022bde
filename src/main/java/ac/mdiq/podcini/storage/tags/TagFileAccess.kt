/*
 * Reaches one media file for tag work, by path when it is a local file and through its document
 * provider otherwise: copies it out, writes it back whole, hashes it and reads its tags.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.model.FileTagValues
import ac.mdiq.podcini.storage.utils.toSafeUri

import android.net.Uri

import androidx.documentfile.provider.DocumentFile

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

class TagFileAccess(val location: String) {
    /**
     * The location as a URI; a plain path becomes a file: URI.
     */
    val uri: Uri = location.toSafeUri()

    /**
     * The file itself for paths and file: URIs; null for provider documents.
     */
    val localFile: File? = if (uri.scheme == "file") File(uri.path.orEmpty()) else null

    private val resolver get() = PodciniApp.appContext.contentResolver

    data class Stat(val name: String)

    /**
     * The file's display name.
     */
    fun stat(): Stat {
        localFile?.let { return Stat(it.name) }
        return Stat(DocumentFile.fromSingleUri(PodciniApp.appContext, uri)?.name ?: throw IOException("Cannot stat $location"))
    }

    /**
     * Copies the whole media file into [file], replacing what it held.
     */
    fun copyTo(file: File) {
        localFile?.let { it.copyTo(file, overwrite = true); return }
        (resolver.openInputStream(uri) ?: throw IOException("Cannot read $location")).use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
    }

    /**
     * Replaces the media file's content with [file]'s. A local file is staged beside the target
     * and renamed over it, so it is never left half written.
     */
    fun writeFrom(file: File) {
        localFile?.let { target ->
            val staged = File.createTempFile(".podcini-tags", ".tmp", target.parentFile)
            try {
                file.copyTo(staged, overwrite = true)
                Files.move(staged.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
            } finally { staged.delete() }
            return
        }
        (resolver.openOutputStream(uri, "wt") ?: throw IOException("Cannot write $location")).use { output ->
            file.inputStream().use { it.copyTo(output) }
        }
    }

    /**
     * The SHA-256 of the media file's content, as tagHash gives it for a file.
     */
    fun hash(): String {
        localFile?.let { return tagHash(it) }
        return (resolver.openInputStream(uri) ?: throw IOException("Cannot read $location")).use { it.sha256() }
    }

    /**
     * The genre, mood and custom tags the file holds. A provider document is read from a copy in
     * the cache.
     */
    fun read(): FileTagValues {
        localFile?.let { return NativeTagCodec.read(it) }
        val copy = File.createTempFile("tag-read-", ".media", PodciniApp.appContext.cacheDir)
        try {
            copyTo(copy)
            return NativeTagCodec.read(copy)
        } finally { copy.delete() }
    }
}
