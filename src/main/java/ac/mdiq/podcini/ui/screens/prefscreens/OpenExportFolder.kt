/*
 * Opens an export folder in an external viewer and reports any failure to the user as a storage
 * error instead of throwing it.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.utils.UnifiedFile
import ac.mdiq.podcini.storage.utils.toAndroidUri
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.localizedString

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.State

fun openExportFolder(
    exportSubDir: UnifiedFile,
    tag: String,
    contextState: State<Context>
) {
    try {
        val folderUri = exportSubDir.toAndroidUri()
        // The directory MIME type requests a folder view, and the read flag lets the receiving app
        // open the URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(folderUri, "vnd.android.document/directory")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        importExportContext(contextState).startActivity(intent)
    } catch (e: Exception) {
        UserError.Storage.report(tag, e, localizedString(R.string.message_can_t_select_custom_dir))
    }
}
