/*
 * Finds, reads and writes lyrics files named after one audio file in its own folder, through a
 * local File when one exists and through Storage Access Framework documents otherwise. The media
 * display name drives every sibling name. For provider media, the parent folder is resolved lazily
 * from a granted tree and is accepted only if listing it finds the audio document itself. Local
 * writes go through a staged temp file and a rename, while provider writes are read back and
 * rolled back on failure.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.tags.NativeTagCodec
import ac.mdiq.podcini.storage.tags.TagFileAccess

import android.net.Uri
import android.provider.DocumentsContract

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/** Owns the SAF/File peer lifecycle for one audio location. */
class LyricFiles(val location: String, private val chosenFolder: Uri? = null) {
    private val access = TagFileAccess(location)
    private val resolver get() = PodciniApp.appContext.contentResolver
    /**
     * With a chosen folder and no local file, the name is read through a document URI built from
     * that tree and the audio's document ID.
     */
    private val mediaName by lazy {
        if (chosenFolder != null && access.localFile == null)
            TagFileAccess(DocumentsContract.buildDocumentUriUsingTree(chosenFolder,
                DocumentsContract.getDocumentId(access.uri)).toString()).stat().name
        else access.stat().name
    }

    /**
     * Replaces the last extension, so "ep.mp3" with "lrc" gives "ep.lrc", and a name without a dot
     * keeps its full text, so "ep" gives "ep.lrc".
     */
    fun name(ext: String) = mediaName.substringBeforeLast('.', mediaName) + ".$ext"

    // Resolve the sibling container by identity, so a foreign selected tree cannot alias the audio.
    private val parent by lazy {
        val media = access.uri
        val id = DocumentsContract.getDocumentId(media)
        // Grant order is the chosen folder, then the media URI if it is a tree URI, then the first
        // persisted tree on the same authority whose root ID plus a slash prefixes the media ID.
        val grant = chosenFolder ?: media.takeIf(DocumentsContract::isTreeUri) ?: resolver.persistedUriPermissions
            .firstOrNull { it.uri.authority == media.authority && DocumentsContract.isTreeUri(it.uri) &&
                id.startsWith(DocumentsContract.getTreeDocumentId(it.uri).trimEnd('/') + "/") }?.uri ?: throw IOException("Folder required")
        require(grant.authority == media.authority)
        val root = DocumentsContract.getTreeDocumentId(grant)
        // Without a chosen folder, the media ID is cut at its last slash, so "primary:Pods/ep.mp3"
        // gives "primary:Pods", falling back to the tree root.
        val pid = if (chosenFolder != null) root else id.substringBeforeLast('/', root).ifEmpty { root }
        DocumentsContract.buildDocumentUriUsingTree(grant, pid).also {
            if (find(it, mediaName) != id) throw IOException("Select the audio folder")
        }
    }
    /**
     * Returns the ID of the first child whose display name matches exactly; a null cursor throws
     * instead of returning null.
     */
    private fun find(folder: Uri, name: String): String? {
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(folder, DocumentsContract.getDocumentId(folder))
        resolver.query(children, arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null)?.use { row ->
            while (row.moveToNext())
                if (row.getString(0) == name) return row.getString(1)
        } ?: throw IOException("Folder unavailable")
        return null
    }
    private fun sibling(ext: String): Uri? {
        val file = access.localFile
        // A local sibling must be an existing regular file; otherwise the lazily resolved parent
        // is queried, which can throw.
        if (file != null) return File(file.parentFile, name(ext)).takeIf(File::isFile)?.let(Uri::fromFile)
        return find(parent, name(ext))?.let { DocumentsContract.buildDocumentUriUsingTree(parent, it) }
    }
    private fun read(uri: Uri) = resolver.openInputStream(uri)?.use(::readLyricText) ?: throw IOException("Cannot read lyrics")
    /**
     * Only existing siblings get a key, and a failed or oversized read aborts the whole snapshot.
     */
    fun snapshot() = listOf("lrc", "txt", "ttml").mapNotNull { ext -> sibling(ext)?.let { ext to read(it) } }.toMap()
    fun embedded(): String {
        val file = access.localFile
        if (file != null) return NativeTagCodec.readLyrics(file.absolutePath) ?: ""
        // Provider media reach the native codec as the /proc/self/fd path of an open descriptor.
        return resolver.openFileDescriptor(access.uri, "r")?.use { NativeTagCodec.readLyrics("/proc/self/fd/${it.fd}") } ?: ""
    }

    fun write(ext: String, text: String, baseline: Map<String, String>?, replace: Boolean): Boolean {
        val old = sibling(ext)
        val original = old?.let(::read)
        // Without replace, the write is refused if a file exists but there is no baseline, or if
        // the baseline text differs from the current content.
        if (!replace && (baseline == null && old != null || baseline?.get(ext) != original)) return false

        access.localFile?.let { file ->
            val target = java.io.File(file.parentFile, name(ext))
            // Stops name(ext) from resolving to the audio file itself, as when its extension
            // already equals ext.
            require(target.canonicalFile != file.canonicalFile)
            // Staging in the same folder lets the move be an atomic rename; after a successful
            // move the delete in finally finds nothing.
            val staged = java.io.File.createTempFile(".podcini-lyrics", ".tmp", file.parentFile)
            try {
                staged.writeText(text)
                Files.move(staged.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
            } finally { staged.delete() }
            return true
        }

        val dest = old ?: DocumentsContract.createDocument(resolver, parent, lyricMimeType(ext), name(ext))
            ?: throw IOException("Cannot create lyrics")
        // On failure, a document created here is deleted or the original text is rewritten, and
        // rollback errors are ignored so the first error propagates.
        try {
            // Only new documents are checked, because a provider may give a created document
            // another display name.
            if (old == null && TagFileAccess(dest.toString()).stat().name != name(ext))
                throw IOException("Provider renamed the lyrics file")
            putLyrics(dest, text); if (read(dest) != text) throw IOException("Incomplete lyrics write")
            return true
        }
        catch (err: Exception) { runCatching { if (original == null) DocumentsContract.deleteDocument(resolver, dest) else resolver.openOutputStream(dest, "wt")?.use { it.write(original.encodeToByteArray()) } }; throw err }
    }
    private fun putLyrics(dest: Uri, value: String) = (resolver.openOutputStream(dest, "wt") ?: throw IOException("Cannot write lyrics")).use { it.write(value.encodeToByteArray()) }
}
