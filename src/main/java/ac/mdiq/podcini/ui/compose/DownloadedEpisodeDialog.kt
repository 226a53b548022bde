/*
 * Shows a two-stage dialog for a downloaded episode: first an info view with its title, an offline
 * note and, when positive, its size, then a removal confirmation reached through the dismiss-side
 * button. A local confirming flag picks the buttons, title and message. onRemove is only reachable
 * from the confirmation stage, and dismissing from that stage steps back to the info view instead
 * of calling onDismiss.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.Episode
import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** Shows that the episode is downloaded and asks for confirmation before removing the download. */
@Composable
fun DownloadedEpisodeDialog(
    episode: Episode,
    onDismiss: () -> Unit,
    onRemove: () -> Unit,
) {
    // Keyed on episode.id, so showing the dialog for a different episode starts in the info stage
    // rather than keeping a pending confirmation.
    var confirming by remember(episode.id) { mutableStateOf(false) }
    // Rebuilt whenever confirming or onDismiss changes so the lambda never reads a stale flag; for
    // example, a back press while confirming only resets the flag and keeps the dialog open.
    val dismissAction = remember(confirming, onDismiss) {
        { if (confirming) confirming = false else onDismiss() }
    }
    AlertDialog(
        onDismissRequest = dismissAction,
        confirmButton = {
            if (confirming) {
                // Removal only runs after a first press on the remove button; nothing here hides
                // the dialog afterwards, so the caller decides what happens next.
                TextButton(onClick = onRemove) {
                    Text(stringResource(R.string.download_remove_title))
                }
            } else {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(R.string.downloaded_label))
                }
            }
        },
        dismissButton = {
            if (confirming) {
                TextButton(onClick = { confirming = false }) {
                    Text(stringResource(R.string.cancel))
                }
            } else {
                TextButton(onClick = { confirming = true }) {
                    Text(stringResource(R.string.download_remove_title))
                }
            }
        },
        title = { Text(stringResource(if (confirming) R.string.download_remove_title else R.string.downloaded_label)) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    episode.title ?: stringResource(R.string.archive_no_title),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(stringResource(if (confirming) R.string.download_remove_message else R.string.download_saved_offline))
                // The size line appears only in the info stage and only when size is above zero.
                if (!confirming && episode.size > 0) {
                    Text(
                        stringResource(
                            R.string.download_saved_size,
                            Formatter.formatFileSize(LocalContext.current, episode.size),
                        ),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        },
    )
}
