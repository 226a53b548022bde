/*
 * Imports episode progress from a document URI and reports the outcome through Compose state:
 * success sets the success flag and clears the processing text on the main dispatcher, while any
 * failure is reported, turned into a message and raises the error dialog.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.utils.toUF
import ac.mdiq.podcini.utils.UserError

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okio.buffer

suspend fun restoreProgress(uri: Uri, tag: String, showImportErrorDialog: MutableState<Boolean>,
                                   showImportSuccessDialog: MutableState<Boolean>,
                                   processingText: MutableState<String>,
                                   contextState: State<Context>,
                                   importErrorMessage: MutableState<String>) {
    try {
        EpisodeProgressReader().readDocument(toUF(uri).source().buffer())
        withContext(Dispatchers.Main) {
            showImportSuccessDialog.value = true
            setProcessingText(processingText, "")
        }
    } catch (e: Throwable) {
        // Catching Throwable means failures from opening the URI and from reading the document
        // both end up here.
        setProcessingText(processingText, "")
        UserError.Export.report(tag, e, "export error")
        // Falls back to the localized transfer-error string when the exception carries no message.
        val message: String = e.message ?: importExportContext(contextState).getString(R.string.settings_transfer_error)
        setImportErrorMessage(importErrorMessage, message)
        showImportErrorDialog.value = true
    }
}
