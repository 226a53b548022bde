/*
 * A backup of the app (the "combo"): the database file, the media folder and the clips folder,
 * side by side in one folder the user picks. ComboExport writes it, ComboRestore puts its parts back
 * in place; the app restarts after a restore to open the restored database.
 */
package ac.mdiq.podcini.config.settings

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.utils.UnifiedFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okio.buffer
import okio.sink
import okio.source

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The names of the media and clips folders, in the app's external files and in a backup. */
const val MEDIA_FILES_DIR_NAME = "media"
const val CLIPS_DIR_NAME = "clips"

/** The app's own folder [name] in its external files (its files folder when there is no external storage). */
fun appFilesDir(name: String): File = PodciniApp.appContext.getExternalFilesDir(name) ?: File(PodciniApp.appContext.filesDir, name)

/** What an export writes: the content type other apps are told. */
enum class ExportTypes(val contentType: String) {
    PROGRESS("application/json")
}

object ComboExport {
    /** Copies the database file and the media and clips folders into a new folder in [chosenDir]; returns that folder. */
    suspend fun export(chosenDir: UnifiedFile): UnifiedFile = withContext(Dispatchers.IO) {
        val exportDir = chosenDir.createDirectory("Podcini-Backup-" + SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.US).format(Date()))
        val database = File(realm.configuration.path)
        database.source().use { from -> exportDir.createFile(database.name).sink().buffer().use { it.writeAll(from) } }
        for (name in listOf(MEDIA_FILES_DIR_NAME, CLIPS_DIR_NAME)) appFilesDir(name).takeIf { it.isDirectory }?.let { copyInto(it, exportDir.createDirectory(name)) }
        exportDir
    }

    private fun copyInto(from: File, to: UnifiedFile) {
        for (child in from.listFiles().orEmpty()) {
            if (child.isDirectory) copyInto(child, to.createDirectory(child.name))
            else child.source().use { source -> to.createFile(child.name).sink().buffer().use { it.writeAll(source) } }
        }
    }
}

object ComboRestore {
    /**
     * Puts the given parts of a backup in place: the database file over the app's (the database is
     * closed first, and reads it at the next start), the folders' files into the app's media and
     * clips folders. A null part is left as it is.
     */
    suspend fun restore(database: UnifiedFile?, mediaDir: UnifiedFile?, clipsDir: UnifiedFile?) = withContext(Dispatchers.IO) {
        if (database != null) {
            realm.close()
            database.source().use { from -> File(realm.configuration.path).sink().buffer().use { it.writeAll(from) } }
        }
        if (mediaDir != null) copyInto(mediaDir, appFilesDir(MEDIA_FILES_DIR_NAME))
        if (clipsDir != null) copyInto(clipsDir, appFilesDir(CLIPS_DIR_NAME))
    }

    private fun copyInto(from: UnifiedFile, to: File) {
        to.mkdirs()
        for (child in from.listChildren()) {
            if (child.isDirectory) copyInto(child, File(to, child.name))
            else child.source().use { source -> File(to, child.name).sink().buffer().use { it.writeAll(source) } }
        }
    }
}
