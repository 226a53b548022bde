/*
 * Renders the overflow menu for one library folder; whether it is open lives in the caller's menu
 * state. Each item's click handler is kept by remember and rebuilt only when its keys change.
 * Handlers pass work back through shared state holders (offerMove, reconnect, busy, error, remove)
 * or the picker launcher. The busy flag and the default flag decide which items can be pressed.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.LibraryFolder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@Composable
private fun FolderMenuBox(
    menu: MutableState<Boolean>,
    folder: LibraryFolder,
    visit: (LibraryDestination) -> Unit,
    isDefault: Boolean,
    scope: CoroutineScope,
    offerMove: MutableState<Boolean>,
    reconnect: MutableState<String?>,
    picker: ManagedActivityResultLauncher<Uri?, Uri?>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    remove: MutableState<LibraryFolder?>,
) {
    Box {
        IconButton(onClick = remember { openMenuAction(menu) }) { FolderMenuIcon(folder) }
        DropdownMenu(
            expanded = menu.value,
            onDismissRequest = remember { dismissMenuAction(menu) },
        ) {
            // Closes the menu before navigating so it is not left open, then visits the "folders"
            // destination titled with the folder's name and carrying its id.
            DropdownMenuItem(
                text = { OpenFolderMenuText() },
                onClick = remember(visit, folder) {
                    {
                        menu.value = false
                        visit(LibraryDestination("folders", title = folder.name, folderId = folder.id))
                    }
                },
            )
            // Disabled while an operation is busy, for folders that are not writable, and for the
            // default folder.
            DropdownMenuItem(
                text = { MoveFolderMenuText() },
                enabled = !busy.value && folder.writable && !isDefault,
                onClick = remember(scope, offerMove, folder) { offerMoveAction(folder, menu, offerMove, scope, busy, error) },
            )
            DropdownMenuItem(
                text = { ReconnectFolderMenuText() },
                onClick = remember(reconnect, folder, picker) { reconnectAction(folder, picker, menu, reconnect) },
            )
            // Unlike move, removal ignores whether the folder is writable; only busy and the
            // default folder block it.
            DropdownMenuItem(
                text = { RemoveFolderMenuText() },
                enabled = !busy.value && !isDefault,
                onClick = remember(folder) { removeAction(folder, menu, remove) },
            )
        }
    }
}
