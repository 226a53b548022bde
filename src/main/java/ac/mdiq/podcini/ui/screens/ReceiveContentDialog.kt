/*
 * Receives content from another device on the local network: the user picks what to receive (a
 * feed or a catalogue of feeds) and a port, and a FeedReceiver or CatalogReceiver listens there
 * until it is stopped or the dialog closes. The Sync settings page opens it.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.sourcing.CatalogReceiver
import ac.mdiq.podcini.sourcing.ContentType
import ac.mdiq.podcini.sourcing.FeedReceiver
import ac.mdiq.podcini.sourcing.Receiver
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.utils.Logt

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.Job

/** The port a receiver listens on unless the user gives another. */
const val DEFAULT_RECEIVE_PORT = 8765

@Composable
fun ReceiveContentDialog(onDismiss: () -> Unit) {
    var type by remember { mutableStateOf(ContentType.Feed) }
    var portText by remember { mutableStateOf(DEFAULT_RECEIVE_PORT.toString()) }
    var receiver by remember { mutableStateOf<Receiver?>(null) }
    var job by remember { mutableStateOf<Job?>(null) }
    fun stop() {
        job?.cancel()
        receiver?.stop()
        job = null
        receiver = null
    }
    DisposableEffect(Unit) { onDispose { stop() } }
    AlertDialog(onDismissRequest = { stop(); onDismiss() },
        title = { Text(stringResource(R.string.receive_contents, stringResource(type.labelRes))) },
        text = {
            Column {
                if (receiver == null) {
                    // Only feeds and catalogues have a receiver.
                    for (t in listOf(ContentType.Feed, ContentType.Catalog)) {
                        Row(Modifier.clickable { type = t }, verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = type == t, onClick = { type = t })
                            Text(stringResource(t.labelRes))
                        }
                    }
                    // A port needs few digits. At the text field's default width (280dp) the content
                    // outgrows the platform's preferred dialog width, so the dialog window measures
                    // it twice a pass and lays it out again without end.
                    OutlinedTextField(portText, { portText = it.filter(Char::isDigit) }, Modifier.width(200.dp), label = { Text(stringResource(R.string.receive_port)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                } else Text(stringResource(R.string.receive_waiting, receiver!!.port))
            }
        },
        confirmButton = {
            if (receiver == null) TextButton(onClick = {
                val port = portText.toIntOrNull() ?: DEFAULT_RECEIVE_PORT
                val r = if (type == ContentType.Catalog) CatalogReceiver(port) { stop() } else FeedReceiver(port, 0L)
                receiver = r
                // Stopping closes the socket under accept, which ends start with an exception.
                job = runOnIOScope { try { r.start() } catch (e: Exception) { if (receiver === r) { Logt("Receiver", e.message ?: e.toString()); stop() } } }
            }) { Text(stringResource(R.string.receive_start)) }
            else TextButton(onClick = { stop() }) { Text(stringResource(R.string.receive_stop)) }
        },
        dismissButton = { TextButton(onClick = { stop(); onDismiss() }) { Text(stringResource(R.string.cancel_label)) } })
}
