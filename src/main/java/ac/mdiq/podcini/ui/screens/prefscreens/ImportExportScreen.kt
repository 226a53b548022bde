/*
 * The Import/Export page of the settings: back up the app (database, media and clips folders) into
 * a folder the user picks, restore such a backup (the app restarts afterwards), and export or
 * import the episodes' progress.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.config.settings.CLIPS_DIR_NAME
import ac.mdiq.podcini.config.settings.ComboExport
import ac.mdiq.podcini.config.settings.ExportTypes
import ac.mdiq.podcini.config.settings.MEDIA_FILES_DIR_NAME
import ac.mdiq.podcini.storage.utils.setTempRoottree
import ac.mdiq.podcini.storage.utils.toUF
import ac.mdiq.podcini.ui.compose.CommonConfirmAttrib
import ac.mdiq.podcini.ui.compose.commonConfirms
import ac.mdiq.podcini.utils.UserError

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okio.buffer

/**
 * The tag passed to every failure report and to the backup, restore and progress helpers called
 * from this screen.
 */
private const val TAG = "ImportExportScreen"

/** The context the import and export helpers read texts from and start activities with. */
fun importExportContext(context: State<Context>): Context = context.value

/** Shows [text] as the running step ("" shows none); callable from any thread. */
suspend fun setProcessingText(processingText: MutableState<String>, text: String) = withContext(Dispatchers.Main) { processingText.value = text }

/**
 * Stores only the text of the import error dialog. The dialog opens when showImportErrorDialog
 * turns true. Unlike setProcessingText, the value is written on the caller's thread.
 */
fun setImportErrorMessage(importErrorMessage: MutableState<String>, message: String) {
    importErrorMessage.value = message
}

/**
 * While true, the page shows the line saying a restore is running.
 */
fun setRestoring(restoring: MutableState<Boolean>, value: Boolean) {
    restoring.value = value
}

/** True for a database file, which a backup holds under its ".realm" name. */
fun isRealmFile(uri: Uri): Boolean = uri.lastPathSegment?.endsWith(".realm", ignoreCase = true) == true

/** Tells that an export was written to [uri], and offers to share it as [contentType]. */
fun showExportSuccess(context: State<Context>, tag: String, uri: Uri?, contentType: String) {
    // Queues the dialog on commonConfirms instead of drawing it here. A null uri gives an empty
    // message. Share builds an ACTION_SEND with the uri as its stream and grants read access. It
    // wraps that in a chooser with FLAG_ACTIVITY_NEW_TASK, so startActivity also works from a
    // context that is not an Activity. If no app can take it, the error is reported under tag and
    // not thrown.
    commonConfirms.add(CommonConfirmAttrib(
        title = importExportContext(context).getString(R.string.export_success_title),
        message = uri?.lastPathSegment.orEmpty(),
        confirmRes = R.string.share_label,
        cancelRes = R.string.close,
        onConfirm = {
            val send = Intent(Intent.ACTION_SEND).setType(contentType).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try { importExportContext(context).startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            catch (e: ActivityNotFoundException) { UserError.Export.report(tag, e) }
        }
    ))
}

/**
 * Each of the four rows opens a system picker. The picker's callback starts the work in scope, and
 * the outcome comes back through the state holders below, which drive the progress lines and
 * dialogs.
 */
@Composable
fun ImportExportScreen() {
    // rememberUpdatedState lets coroutines started by earlier picker results read the current
    // context through contextState when they run. They do not keep the context that was captured
    // when the lambda was created.
    val contextState = rememberUpdatedState(LocalContext.current)
    val scope = rememberCoroutineScope()
    val processingText = remember { mutableStateOf("") }
    val importErrorMessage = remember { mutableStateOf("") }
    // The two dialog flags are raised by the progress import and restore helpers, and lowered by
    // the dialogs at the end of this function.
    val showImportErrorDialog = remember { mutableStateOf(false) }
    val showImportSuccessDialog = remember { mutableStateOf(false) }
    val restoring = remember { mutableStateOf(false) }
    // The parts found in the picked backup folder, then the parts ticked for the restore.
    val comboDic = remember { mutableStateMapOf<String, Boolean>() }
    // A non-null folder opens the restore dialog. It is set only after the scan has filled
    // comboDic. It is cleared by confirm, cancel, dismiss and ON_DESTROY.
    var restoreFolder by remember { mutableStateOf<Uri?>(null) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on lifecycleOwner, so a new owner gets its own observer.
    // ObserverDisposable, built from the owner and the observer, is the effect's cleanup.
    DisposableEffect(lifecycleOwner) {
        // A backup folder picked before the activity went away is not offered again.
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) restoreFolder = null }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposable(lifecycleOwner, observer)
    }

    // A null uri means the picker was cancelled, so nothing happens.
    val backupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // setTempRoottree receives the picked tree before toUF converts it.
        setTempRoottree(uri)
        scope.launch {
            try {
                val chosenDir = toUF(uri)
                // The result of ComboExport.export goes straight to the confirmation. Any
                // Exception from the conversion or the export is reported and not rethrown.
                showBackupSavedConfirm(chosenDir, ComboExport.export(chosenDir), contextState, TAG)
            } catch (e: Exception) { reportExportFailure(TAG, e) }
        }
    }
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        setTempRoottree(uri)
        // Clearing drops the parts found in an earlier folder, so their ticks cannot carry over to
        // this one.
        comboDic.clear()
        scope.launch {
            // The scan runs on IO. restoreFolder is assigned only after it returns, so the dialog
            // opens with the map already filled.
            withContext(Dispatchers.IO) { scanRestoreFolder(toUF(uri), TAG, CLIPS_DIR_NAME, comboDic, MEDIA_FILES_DIR_NAME) }
            restoreFolder = uri
        }
    }
    val progressExportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument(ExportTypes.PROGRESS.contentType)) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // The work runs on IO. setProcessingText hops to Main for the state write.
        scope.launch(Dispatchers.IO) {
            setProcessingText(processingText, importExportContext(contextState).getString(R.string.progress_export_label))
            try {
                val output = toUF(uri)
                // use closes the sink even when writing throws, so the file is complete and closed
                // before the success notice offers to share it.
                output.sink().buffer().use { EpisodeProgressWriter().writeDocument(it) }
                exportSuccessNotice(output, ExportTypes.PROGRESS, contextState, TAG)
            } catch (e: Exception) { reportExportFailure(TAG, e) }
            // This runs after a success and after a caught Exception alike.
            clearProcessingText(processingText)
        }
    }
    val progressImportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch(Dispatchers.IO) {
            setProcessingText(processingText, importExportContext(contextState).getString(R.string.progress_import_label))
            // restoreProgress gets the same error, success and text holders, so it can report its
            // outcome through the dialogs below.
            restoreProgress(uri, TAG, showImportErrorDialog, showImportSuccessDialog, processingText, contextState, importErrorMessage)
        }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp)) {
        ImportExportItem(R.string.combo_export_label, R.string.combo_export_summary) { backupLauncher.launch(null) }
        ImportExportItem(R.string.combo_import_label, R.string.combo_import_summary) { restoreLauncher.launch(null) }
        // The suggested file name, which the user may change in the picker.
        ImportExportItem(R.string.progress_export_label, R.string.progress_export_summary) { progressExportLauncher.launch("podcini-progress.json") }
        ImportExportItem(R.string.progress_import_label, R.string.progress_import_summary) { progressImportLauncher.launch(arrayOf("*/*")) }
        // Both lines can show at once, one for a restore and one for a progress step.
        if (restoring.value) Text(stringResource(R.string.restore_backup_progress), Modifier.padding(16.dp))
        if (processingText.value.isNotEmpty()) Text(processingText.value, Modifier.padding(16.dp))
    }

    // The dialog is bound to the captured folder, because the confirm button clears restoreFolder
    // before the restore starts.
    restoreFolder?.let { folder ->
        AlertDialog(
            onDismissRequest = { restoreFolder = null },
            title = { Text(stringResource(R.string.combo_import_label)) },
            text = {
                Column {
                    Text(stringResource(R.string.combo_import_warning))
                    // A row is ticked only when comboDic holds true for its key. A key the scan
                    // did not add shows unticked until the user taps it.
                    for ((key, label) in listOf("Database" to R.string.backup_library_data, "MeidaFiles" to R.string.backup_media_files, "Clips" to R.string.clips)) {
                        // The Row carries the toggle and the Checkbox has onCheckedChange = null,
                        // so the whole row is one tap target and a tap is handled once.
                        Row(Modifier.fillMaxWidth().toggleable(comboDic[key] == true) { comboDic[key] = it }, verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(checked = comboDic[key] == true, onCheckedChange = null)
                            Text(stringResource(label))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    restoreFolder = null
                    setRestoring(restoring, true)
                    val selection = comboDic.toMap()
                    scope.launch {
                        // This runs with a snapshot of comboDic taken before launch, so ticks
                        // changed afterwards do not alter the running restore. restoring was
                        // already set true above, and it is passed along with the error holders.
                        restoreBackupWithErrors(TAG, showImportErrorDialog, folder, selection, contextState, MEDIA_FILES_DIR_NAME, CLIPS_DIR_NAME, importErrorMessage, restoring)
                    }
                }) { Text(stringResource(R.string.confirm_label)) }
            },
            dismissButton = { TextButton(onClick = { restoreFolder = null }) { Text(stringResource(R.string.cancel_label)) } }
        )
    }
    // Shows whatever importErrorMessage holds when the flag is raised. Both confirm and dismiss
    // only lower the flag.
    if (showImportErrorDialog.value) AlertDialog(
        onDismissRequest = { showImportErrorDialog.value = false },
        title = { Text(stringResource(R.string.import_export_error_label)) },
        text = { Text(importErrorMessage.value) },
        confirmButton = { TextButton(onClick = { showImportErrorDialog.value = false }) { Text(stringResource(R.string.confirm_label)) } }
    )
    // This dialog has no title, and either button or a dismiss closes it.
    if (showImportSuccessDialog.value) AlertDialog(
        onDismissRequest = { showImportSuccessDialog.value = false },
        text = { Text(stringResource(R.string.import_ok)) },
        confirmButton = { TextButton(onClick = { showImportSuccessDialog.value = false }) { Text(stringResource(R.string.confirm_label)) } }
    )
}

/** One option of the page: its title and what it does, tapped to run it. */
@Composable
private fun ImportExportItem(@StringRes title: Int, @StringRes summary: Int, onClick: () -> Unit) {
    // clickable comes before padding, so the ripple and the tap area cover the padded space too.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(summary), style = MaterialTheme.typography.bodyMedium)
    }
}
