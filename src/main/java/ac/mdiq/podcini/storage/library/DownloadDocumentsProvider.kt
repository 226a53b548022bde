/*
 * Serves the files under the app's external "media" directory to the system document picker as one
 * read-only root. Document ids are paths: ROOT_ID names the directory itself, and ROOT_ID followed
 * by a slash and a relative path names an entry beneath it. Every query and open turns its id into
 * a File through resolve, which throws FileNotFoundException for any id it rejects. include writes
 * one cursor row per file, so queryDocument and queryChildDocuments format their rows the same
 * way.
 */
package ac.mdiq.podcini.storage.library

import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsProvider
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException

/** Exposes the app's media files read-only through the storage-access framework. */
class DownloadDocumentsProvider : DocumentsProvider() {
    override fun onCreate(): Boolean = true

    /**
     * getExternalFilesDir returns null when external storage is unavailable, which becomes
     * FileNotFoundException here. The root is canonical so that the path-prefix checks below
     * compare like with like.
     */
    private fun root(): File = context!!.getExternalFilesDir("media")?.canonicalFile ?: throw FileNotFoundException()

    private fun resolve(id: String): File = root().let { root ->
        when {
            id == ROOT_ID -> root
            id.startsWith("$ROOT_ID/") -> File(root, id.removePrefix("$ROOT_ID/")).also {
                // Rejects an id whose file differs from its canonical form (a symbolic link, or a
                // "." or ".." segment), lies outside the root, or does not exist. For example,
                // "downloads/a/../b" fails the first test.
                if (it != it.canonicalFile || !it.toPath().startsWith(root.toPath()) || !it.exists()) throw FileNotFoundException()
            }
            else -> throw FileNotFoundException()
        }
    }

    override fun queryRoots(projection: Array<String>?): MatrixCursor = MatrixCursor(projection ?: rootColumns).apply {
        val app = context!!.applicationInfo
        newRow().add(DocumentsContract.Root.COLUMN_ROOT_ID, ROOT_ID).add(DocumentsContract.Root.COLUMN_DOCUMENT_ID, ROOT_ID)
            .add(DocumentsContract.Root.COLUMN_TITLE, app.loadLabel(context!!.packageManager)).add(DocumentsContract.Root.COLUMN_ICON, app.icon)
            .add(DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.FLAG_LOCAL_ONLY).add(DocumentsContract.Root.COLUMN_MIME_TYPES, "*/*")
    }

    private fun include(cursor: MatrixCursor, id: String, file: File) {
        // Files take their type from the lowercased extension, so "Ep.MP3" looks up "mp3".
        // Extensions with no known type fall back to application/octet-stream.
        val mime = if (file.isDirectory) DocumentsContract.Document.MIME_TYPE_DIR else
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
        // Flags 0 advertise no write, delete or rename support. Size is null for directories, and
        // the root row shows the app label instead of the directory name.
        cursor.newRow().add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, id)
            .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, if (id == ROOT_ID) context!!.applicationInfo.loadLabel(context!!.packageManager) else file.name)
            .add(DocumentsContract.Document.COLUMN_MIME_TYPE, mime).add(DocumentsContract.Document.COLUMN_FLAGS, 0)
            .add(DocumentsContract.Document.COLUMN_SIZE, if (file.isFile) file.length() else null).add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, file.lastModified())
    }

    override fun queryDocument(documentId: String, projection: Array<String>?): MatrixCursor = MatrixCursor(projection ?: fileColumns).also { include(it, documentId, resolve(documentId)) }

    /**
     * Child ids append the file name to the parent id, so resolve accepts them again later. Hidden
     * entries and non-canonical ones such as links are skipped. A null listFiles result, meaning
     * the id is not a listable directory, throws.
     */
    override fun queryChildDocuments(parentDocumentId: String, projection: Array<String>?, sortOrder: String?): MatrixCursor = MatrixCursor(projection ?: fileColumns).also { cursor ->
        resolve(parentDocumentId).listFiles()?.forEach { child ->
            if (child == child.canonicalFile && !child.isHidden) include(cursor, "$parentDocumentId/${child.name}", child)
        } ?: throw FileNotFoundException()
    }

    override fun findDocumentPath(parentDocumentId: String?, childDocumentId: String): DocumentsContract.Path {
        val parentId = parentDocumentId ?: ROOT_ID
        val parent = resolve(parentId)
        val child = resolve(childDocumentId)
        if (!child.toPath().startsWith(parent.toPath())) throw FileNotFoundException()
        val ids = mutableListOf(parentId)
        // Builds the id chain from parent to child. For parent "downloads" and child
        // "downloads/a/b.mp3", relativize yields "a" and "b.mp3", giving the chain downloads,
        // downloads/a, downloads/a/b.mp3.
        if (child != parent) parent.toPath().relativize(child.toPath()).forEach { ids += "${ids.last()}/$it" }
        // The root id is reported only when the caller gave no parent.
        return DocumentsContract.Path(if (parentDocumentId == null) ROOT_ID else null, ids)
    }

    override fun isChildDocument(parentDocumentId: String, documentId: String): Boolean {
        val parent = resolve(parentDocumentId)
        val child = resolve(documentId)
        // A document never counts as its own child.
        return child != parent && child.toPath().startsWith(parent.toPath())
    }

    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor {
        // Any mode except "r", such as "w" or "rw", is refused.
        if (mode != "r") throw FileNotFoundException()
        return ParcelFileDescriptor.open(resolve(documentId), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    companion object {
        /**
         * Serves as the root id, the top directory's document id and the prefix of every other id.
         */
        const val ROOT_ID = "downloads"
        /**
         * Default column sets used when the caller passes a null projection.
         */
        private val rootColumns = arrayOf(DocumentsContract.Root.COLUMN_ROOT_ID, DocumentsContract.Root.COLUMN_DOCUMENT_ID, DocumentsContract.Root.COLUMN_TITLE, DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.COLUMN_ICON, DocumentsContract.Root.COLUMN_MIME_TYPES)
        private val fileColumns = arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_LAST_MODIFIED)
    }
}
