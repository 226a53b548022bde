/*
 * Adds a local folder to the library through the system folder picker, and can also open that
 * folder's playlist. The returned launcher stores the playlist flag and then opens the picker. A
 * picked folder either connects at once, when the flag is set, or waits in saved state while a
 * dialog offers the playlist switch. Connecting runs in a coroutine that then either opens the
 * folder playlist or calls onLibraryAdded.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.library.LibraryFolders
import ac.mdiq.podcini.storage.library.folderPlaylist
import ac.mdiq.podcini.storage.utils.AddLocalFolder
import ac.mdiq.podcini.ui.compose.LabelSwitch
import ac.mdiq.podcini.utils.UserError

import android.net.Uri

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

/** Registers the system folder picker; the launcher takes `true` to also open the folder's playlist. */
@Composable
fun rememberLibraryFolderPicker(music: Boolean = false, onLibraryAdded: () -> Unit = {}): (Boolean) -> Unit {
    // Coroutines started here are cancelled when this composable leaves composition, which also
    // stops any connect still in flight.
    val scope = rememberCoroutineScope()
    /** The chosen folder awaiting the "also as playlist" choice; non-null only while the dialog shows. */
    var selected by rememberSaveable { mutableStateOf<Uri?>(null) }
    // Both the launcher and the dialog switch set this flag, and saving it lets the result
    // callback read it after a configuration change.
    var asPlaylist by rememberSaveable { mutableStateOf(false) }
    // Cancellation is rethrown so the coroutine still stops; any other failure is reported as a
    // storage error.
    fun connect(uri: Uri, playlist: Boolean) {
        scope.launch {
            try {
                val root = LibraryFolders.connect(uri, music = music)
                if (playlist) openFolderPlaylist(root) else onLibraryAdded()
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) { UserError.report(UserError.Storage, "LibraryFolderPicker", e) }
        }
    }
    val picker = rememberLauncherForActivityResult(AddLocalFolder()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        // A true flag skips the dialog, while a false flag stores the uri, which brings up the
        // dialog below.
        if (asPlaylist) connect(uri, true) else selected = uri
    }

    // A local copy keeps the smart cast to non-null inside the dialog lambdas.
    val target = selected
    if (target != null) {
        // Confirming clears selected first to close the dialog, and the switch value at that
        // moment decides between playlist and plain add.
        AlertDialog(
            onDismissRequest = { selected = null },
            confirmButton = {
                TextButton(onClick = { selected = null; connect(target, asPlaylist) }) { Text(stringResource(R.string.okay)) }
            },
            dismissButton = { TextButton(onClick = { selected = null }) { Text(stringResource(R.string.cancel_label)) } },
            title = { Text(stringResource(R.string.add_local_folder)) },
            text = {
                Column {
                    LabelSwitch(R.string.folder_playlist_also, asPlaylist) { asPlaylist = it }
                    Text(stringResource(R.string.folder_playlist_hint))
                }
            }
        )
    }

    return { playlist -> asPlaylist = playlist; picker.launch(null) }
}

/** Gets the folder's playlist and opens it. */
suspend fun openFolderPlaylist(rootId: String, documentId: String = rootId) {
    // With one argument, documentId equals rootId, as in the call from connect.
    try { navTo(Queues(folderPlaylist(rootId, documentId).id)) }
    catch (e: CancellationException) { throw e }
    catch (e: Exception) { UserError.report(UserError.Storage, "FolderPlaylist", e) }
}
