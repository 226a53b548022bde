/*
 * Queues a confirmation that shows where a backup was saved, as the chosen folder name followed by
 * the export subfolder name. Its confirm action opens that subfolder through openExportFolder. The
 * function returns the result of commonConfirms.add.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.utils.UnifiedFile
import ac.mdiq.podcini.ui.compose.CommonConfirmAttrib
import ac.mdiq.podcini.ui.compose.commonConfirms

import android.content.Context

import androidx.compose.runtime.State

suspend fun showBackupSavedConfirm(
    chosenDir: UnifiedFile,
    exportSubDir: UnifiedFile,
    contextState: State<Context>,
    tag: String
): Boolean {
    return commonConfirms.add(CommonConfirmAttrib(
        title = importExportContext(contextState).getString(R.string.ux_backup_saved),
        message = importExportContext(contextState).getString(R.string.ux_backup_location, "${chosenDir.name}/${exportSubDir.name}"),
        confirmRes = R.string.ux_open_folder,
        cancelRes = R.string.close,
        onConfirm = { openExportFolder(exportSubDir, tag, contextState) }
    ))
}
