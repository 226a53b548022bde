/*
 * Reports a finished export by handing the output file's Android URI and the export type's content
 * type, with context and tag, to showExportSuccess.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.config.settings.ExportTypes
import ac.mdiq.podcini.storage.utils.UnifiedFile
import ac.mdiq.podcini.storage.utils.toAndroidUri

import android.content.Context

import androidx.compose.runtime.State

fun exportSuccessNotice(output: UnifiedFile, exportType: ExportTypes, contextState: State<Context>, tag: String) {
    showExportSuccess(contextState, tag, output.toAndroidUri(), exportType.contentType)
}
