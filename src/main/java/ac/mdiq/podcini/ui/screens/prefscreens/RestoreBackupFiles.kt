/*
 * Restores a backup from a chosen folder. It lists only the folder's direct children, picks the
 * database file and the directories that the selection asks for, and passes them to ComboRestore.
 * If a requested item is missing, a localized IllegalArgumentException stops the restore before
 * ComboRestore runs. Items that are not requested are passed as null.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.config.settings.ComboRestore
import ac.mdiq.podcini.storage.utils.UnifiedFile
import ac.mdiq.podcini.storage.utils.toUF

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.State

suspend fun restoreBackupFiles(
    uri: Uri,
    selection: Map<String, Boolean>,
    contextState: State<Context>,
    mediaFilesDirName: String,
    clipsDirName: String
) {
    val foundFiles = toUF(uri).listChildren()
    val foundDatabases = foundFiles.filter { !it.isDirectory && it.name.endsWith(".realm", ignoreCase = true) }

    val finalSelectedDatabase: UnifiedFile? = if (selection["Database"] == true) {
        // singleOrNull gives null both when there is no .realm file and when there are two or
        // more, so both cases throw.
        foundDatabases.singleOrNull() ?: throw IllegalArgumentException(importExportContext(contextState).getString(R.string.restore_backup_database_missing))
    } else null

    // Only an exact, case-sensitive name match counts here, unlike the case-insensitive suffix
    // test used for the database.
    val finalSelectedMediaDir: UnifiedFile? = if (selection["MeidaFiles"] == true) {
        foundFiles.firstOrNull { it.isDirectory && it.name == mediaFilesDirName } ?: throw IllegalArgumentException(importExportContext(contextState).getString(R.string.restore_backup_media_missing))
    } else null

    val finalSelectedAdditionalDir: UnifiedFile? = if (selection["Clips"] == true) {
        foundFiles.firstOrNull { it.isDirectory && it.name == clipsDirName } ?: throw IllegalArgumentException(importExportContext(contextState).getString(R.string.restore_backup_clips_missing))
    } else null

    ComboRestore.restore(finalSelectedDatabase, finalSelectedMediaDir, finalSelectedAdditionalDir)
}
