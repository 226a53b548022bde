/*
 * Writes a three-byte episode file under the app's external media directory and a secret file next
 * to that directory. It then reaches the provider at the .downloads authority through the content
 * resolver. Document ids are paths under downloads that map onto the media directory, as the
 * listing of downloads/show shows. The test checks listing, mediaParentFolder, a read-only open,
 * and that write mode and a path that climbs out with .. both throw FileNotFoundException.
 */
package ac.mdiq.podcini.storage.library

import android.content.Context
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.buildChildDocumentsUri
import android.provider.DocumentsContract.buildDocumentUri

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

/** The documents provider (as the manifest registers it) lists and opens the app's media read-only, and nothing outside them. */
@RunWith(AndroidJUnit4::class)
class DownloadDocumentsProviderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val authority = "${context.packageName}.downloads"

    @Test
    fun listsAndOpensMediaReadOnlyAndRejectsPathsOutsideItsRoot() {
        val media = context.getExternalFilesDir("media")!!
        File(media, "show").mkdirs()
        val episode = File(media, "show/ep.mp3").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // secret.txt lies in the media directory's parent, outside the provider's root, and is the
        // target of the .. path below.
        File(media.parentFile, "secret.txt").writeText("private")
        val resolver = context.contentResolver

        // Reads the document id column of each child row into a list.
        val listed = resolver.query(buildChildDocumentsUri(authority, "downloads/show"), null, null, null)!!.use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.getString(cursor.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID))) }
        }
        // Exactly one child is listed, with its id built from the downloads root and the relative
        // path.
        assertEquals(listOf("downloads/show/ep.mp3"), listed)
        // The file browser opens the episode's folder at the document mediaParentFolder gives.
        assertEquals(buildDocumentUri(authority, "downloads/show"), mediaParentFolder(context, 1L, episode.path))

        val document = buildDocumentUri(authority, "downloads/show/ep.mp3")
        // Read mode returns the file's three bytes unchanged.
        resolver.openFileDescriptor(document, "r")!!.use { assertArrayEquals(byteArrayOf(1, 2, 3), FileInputStream(it.fileDescriptor).readBytes()) }
        // Any write request on the same document must be refused.
        assertThrows(FileNotFoundException::class.java) { resolver.openFileDescriptor(document, "w") }
        assertThrows(FileNotFoundException::class.java) { resolver.openFileDescriptor(buildDocumentUri(authority, "downloads/../secret.txt"), "r") }
    }
}
