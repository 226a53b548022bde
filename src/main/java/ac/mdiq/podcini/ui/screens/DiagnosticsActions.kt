/*
 * The actions of DiagnosticsScreen on AppDiagnostics: share a snapshot of the report, save the
 * report to a document, load the preview, and clear what was recorded.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.AppDiagnostics

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

/** Writes a snapshot of the report and offers it to the apps that take a shared file. */
internal suspend fun writeDiagnostics(context: Context) {
    val file = AppDiagnostics.snapshot()
    // The authority of the manifest's FileProvider, which serves the cache's diagnostics folder.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.diagnostics_share_subject))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, context.getString(R.string.diagnostics_share)))
}

/** Writes the report into the document the user chose. */
internal suspend fun saveDiagnostics(uri: Uri) = AppDiagnostics.export(uri)

internal suspend fun loadPreview(show: (String) -> Unit) = show(AppDiagnostics.preview())

/** Clears the records; a preview that is shown ([preview] not null) is loaded again. */
internal suspend fun clearDiagnostics(preview: String?, show: (String?) -> Unit) {
    AppDiagnostics.clear()
    if (preview != null) show(AppDiagnostics.preview())
}
