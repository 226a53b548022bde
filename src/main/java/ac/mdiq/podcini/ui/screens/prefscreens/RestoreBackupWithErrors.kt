/*
 * Runs a backup restore on the IO dispatcher and restarts the app when it succeeds. A failure is
 * reported, its message is stored and the error dialog is flagged. Coroutine cancellation is
 * rethrown so it is not shown as a failed restore.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.UserError

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restoreBackupWithErrors(
    tag: String,
    showImportErrorDialog: MutableState<Boolean>,
    uri: Uri,
    selection: Map<String, Boolean>,
    contextState: State<Context>,
    mediaFilesDirName: String,
    clipsDirName: String,
    importErrorMessage: MutableState<String>,
    restoring: MutableState<Boolean>
) {
    try {
        withContext(Dispatchers.IO) {
            restoreBackupFiles(uri, selection,
                contextState,
                mediaFilesDirName,
                clipsDirName
            )
        }
        PodciniApp.forceRestart()
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) {
        UserError.Import.report(tag, e, "Restore failed")
        // An exception without a message falls back to the generic localized restore-failed text.
        val message = e.message ?: importExportContext(contextState).getString(R.string.restore_backup_failed)
        setImportErrorMessage(importErrorMessage, message)
        showImportErrorDialog.value = true
    } finally {
        // Because this is in the finally block, success, failure and cancellation all clear the
        // restoring flag.
        setRestoring(restoring, false)
    }
}
