/*
 * Renders a folder-icon button that opens a dropdown of actions for one library folder. The items
 * don't do the work themselves: they call visit or the picker, or write caller-owned states
 * (offerMove, reconnect, remove, error, busy), and the hosting screen reacts to those states.
 * Every item closes the menu first.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.LibraryFolder
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LibraryFolder.LibraryFolderMenu(menu: MutableState<Boolean>, visit: (LibraryDestination) -> Unit, isDefault: Boolean, scope: CoroutineScope,
                            offerMove: MutableState<Boolean>, reconnect: MutableState<String?>,
                            picker: ManagedActivityResultLauncher<Uri?, Uri?>, busy: MutableState<Boolean>,
                            error: MutableState<String?>, remove: MutableState<LibraryFolder?>) {
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // Toggles the flag instead of setting it, so tapping the icon again while the menu is open
        // closes it.
        IconButton(onClick = { menu.value = !menu.value }) { FolderIcon() }
        DropdownMenu(
            expanded = menu.value, onDismissRequest = { menu.value = false }
        ) {
            DropdownMenuItem(text = { Text("Go to") }, onClick = {
                menu.value = false
                visit(LibraryDestination(this@LibraryFolderMenu))
            })
            // Enabled only when no check is running, the folder is writable and it is not the
            // default folder.
            DropdownMenuItem(text = { Text("Move to another folder") },
                onClick = {
                    menu.value = false
                    scope.launch {
                        // Setting busy disables the move and remove items until the check
                        // finishes.
                        busy.value = true
                        try {
                            offerMove.value = LibraryFolders.hasMoveableItems(this@LibraryFolderMenu)
                            // A false result shows the inaccessible-folder message instead of
                            // offering the move.
                            if (!offerMove.value) {
                                error.value = getString(R.string.library_folder_inaccessible)
                            }
                        } catch (e: Throwable) {
                            // If the check throws, offerMove keeps its previous value and the
                            // exception becomes the error text.
                            error.value = descriptiveMessage(getApplication(), e)
                        } finally {
                            // Clears busy after success, a false result or an exception, so the
                            // items are enabled again.
                            busy.value = false
                        }
                    }
                },
                enabled = !busy.value && writable && !isDefault
            )
            // Stores the current treeUri in reconnect, then opens the picker at that URI.
            DropdownMenuItem(text = { Text("Reconnect to different location") },
                onClick = {
                    menu.value = false
                    reconnect.value = treeUri
                    picker.launch(Uri.parse(treeUri))
                })
            // Only marks the folder in remove, and the observer of that state carries out the
            // removal.
            DropdownMenuItem(text = { Text("Remove folder") },
                onClick = {
                    menu.value = false
                    remove.value = this@LibraryFolderMenu
                },
                enabled = !busy.value && !isDefault)
        }
    }
}
