/*
 * Imports the tags of a Retro export file into episodes: the session is kept in a file, so an
 * import that stops resumes where it stopped.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.model.libraryJson
import ac.mdiq.podcini.storage.utils.toSafeUri

import java.io.File
import java.io.IOException

object RetroTagImport {
    private val sessionFile get() = File(PodciniApp.appContext.filesDir, "retro-tag-import.json")

    /**
     * The export's songs by their path.
     */
    class Document(val songs: Map<String, RetroTagSong>)

    fun save(session: RetroImportSession) {
        sessionFile.writeText(libraryJson.encodeToString(RetroImportSession.serializer(), session))
    }

    /**
     * Reads the export file the session imports from.
     */
    fun document(session: RetroImportSession): Document {
        val text = (PodciniApp.appContext.contentResolver.openInputStream(session.uri.toSafeUri()) ?: throw IOException("Cannot read ${session.uri}"))
            .use { it.readBytes().decodeToString() }
        return Document(libraryJson.decodeFromString(RetroTagExport.serializer(), text).songs.associateBy { it.path })
    }

    /**
     * Tags the selected episodes; [progress] gets the session after each one.
     */
    suspend fun apply(session: RetroImportSession, progress: (RetroImportSession) -> Unit = {}): RetroImportSession =
        applyRetroTagImport(session, progress)
}
