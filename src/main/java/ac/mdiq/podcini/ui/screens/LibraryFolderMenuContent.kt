/*
 * Builds the dropdown entries for one library folder inside a column menu. Every entry first
 * closes the menu by setting menu to false, then either acts directly or records state that the
 * caller watches. The shared busy flag disables the entries that change the default or remove a
 * folder, and isDefault hides those that make no sense for the current default.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.LibraryFolder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ColumnScope.LibraryFolderMenuContent(
    folder: LibraryFolder,
    busy: MutableState<Boolean>,
    menu: MutableState<Boolean>,
    visit: (LibraryDestination) -> Unit,
    scope: CoroutineScope,
    isDefault: Boolean,
    offerMove: MutableState<Boolean>,
    reconnectTarget: MutableState<String>,
    reconnectLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    error: MutableState<String>,
    removeTarget: MutableState<LibraryFolder?>,
) {
    DropdownMenuItem(text = { Text(stringResource(R.string.app_home)) }, onClick = visitAction(visit, folder, menu))
    // After closing the menu, openFolderPlaylist is called with the folder id inside a coroutine
    // launched on the caller's scope.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.open_in_playlist)) },
        onClick = { menu.value = false; scope.launch { openFolderPlaylist(folder.id) } },
    )
    // Only writable folders that are not already the default get this entry.
    if (folder.writable && !isDefault)
        DropdownMenuItem(
            text = { Text(stringResource(R.string.default_label)) },
            onClick = { menu.value = false; setDefaultFolder(offerMove, scope, busy, error, folder.id) },
            enabled = !busy.value,
        )
    // The folder id is stored in reconnectTarget before launching, because the launcher's result
    // is only a Uri and whoever handles it must read which folder it belongs to.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.reconnect)) },
        onClick = {
            menu.value = false
            reconnectTarget.value = folder.id
            reconnectLauncher.launch(Uri.parse(folder.uri))
        },
    )
    // The default folder gets no remove entry; clicking only stores the folder in removeTarget
    // rather than removing it here.
    if (!isDefault)
        DropdownMenuItem(
            text = { Text(stringResource(R.string.remove_folder)) },
            onClick = { menu.value = false; removeTarget.value = folder },
            enabled = !busy.value,
        )
}
