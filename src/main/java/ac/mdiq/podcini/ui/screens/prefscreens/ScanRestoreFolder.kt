/*
 * Marks which restorable parts a backup folder holds: child directories named like the clips or
 * media-files folders, and child files recognised as Realm databases, set their keys in comboDic
 * to true.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.storage.utils.UnifiedFile
import ac.mdiq.podcini.storage.utils.toAndroidUri
import ac.mdiq.podcini.utils.AppDiagnostics

import android.net.Uri

import androidx.compose.runtime.snapshots.SnapshotStateMap

suspend fun scanRestoreFolder(rootFile: UnifiedFile, tag: String, clipsDirName: String, comboDic: SnapshotStateMap<String, Boolean>, mediaFilesDirName: String) {
    // Only direct children are checked, nested folders are not entered, and keys are only ever set
    // to true, never cleared.
    for (child in rootFile.listChildren()) {
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", tag, "restoreComboLauncher child: ${child.isDirectory} ${child.name} ${child.toAndroidUri()} ")
        if (child.isDirectory) {
            if (child.name == clipsDirName) comboDic["Clips"] = true
            if (child.name == mediaFilesDirName) comboDic["MeidaFiles"] = true
        } else {
            val uri: Uri = child.toAndroidUri()!!
            if (isRealmFile(uri)) comboDic["Database"] = true
        }
    }

}
