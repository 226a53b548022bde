/*
 * Confirmations that code outside the screens asks for (e.g. after a backup is saved): queued in
 * commonConfirms and shown one at a time by the main screen.
 */
package ac.mdiq.podcini.ui.compose

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.stringResource

data class CommonConfirmAttrib(
    val title: String,
    val message: String,
    @param:StringRes val confirmRes: Int,
    @param:StringRes val cancelRes: Int,
    val onConfirm: () -> Unit,
)

/** The confirmations waiting to be shown, the first one on screen. */
val commonConfirms: SnapshotStateList<CommonConfirmAttrib> = mutableStateListOf()

/** Shows the first waiting confirmation; either button, or dismissing it, takes it off the list. */
@Composable
fun CommonConfirmDialog() {
    val attrib = commonConfirms.firstOrNull() ?: return
    AlertDialog(
        onDismissRequest = { commonConfirms.remove(attrib) },
        confirmButton = { TextButton(onClick = { commonConfirms.remove(attrib); attrib.onConfirm() }) { Text(stringResource(attrib.confirmRes)) } },
        dismissButton = { TextButton(onClick = { commonConfirms.remove(attrib) }) { Text(stringResource(attrib.cancelRes)) } },
        title = { Text(attrib.title) },
        text = { Text(attrib.message) },
    )
}
