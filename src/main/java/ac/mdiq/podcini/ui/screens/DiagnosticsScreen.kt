/*
 * Builds a Compose screen for exporting, previewing and clearing diagnostic logs, plus a switch
 * for detailed collection in release builds. Every export, load and clear goes through the local
 * perform helper. It runs one suspend action at a time on the composition's coroutine scope and
 * sets the busy, status and failed state. That state disables the buttons and drives the progress
 * bar and status line. Saving uses a system create-document launcher that passes its Uri to
 * perform, clearing needs confirmation in a dialog, and the loaded preview sits in screen state
 * and is shown as selectable monospace text.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.BuildConfig
import ac.mdiq.podcini.R
import ac.mdiq.podcini.ui.compose.ArchiveTopBar
import ac.mdiq.podcini.utils.AppDiagnostics
import ac.mdiq.podcini.utils.Loge
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiagnosticsScreen(onBack: (() -> Unit)? = null) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // True while a perform action runs; it disables every action button and shows the progress
    // bar.
    var busy by remember { mutableStateOf(false) }
    // String resource id for the status line; null hides the line.
    var status by remember { mutableStateOf<Int?>(null) }
    var failed by remember { mutableStateOf(false) }
    var clear by remember { mutableStateOf(false) }
    // Null means the preview is hidden; any non-null value, even blank, means it is shown.
    var preview by remember { mutableStateOf<String?>(null) }
    // Read once from the "diagnostics" preferences under "detailed", defaulting to false; remember
    // keeps this value for as long as the screen stays composed.
    var detailed by remember {
        mutableStateOf(
            context.getSharedPreferences("diagnostics", Context.MODE_PRIVATE)
                .getBoolean("detailed", false)
        )
    }

    // Runs one action at a time, reporting success or failure through the status line.
    fun perform(success: Int? = null, action: suspend () -> Unit) {
        // A tap that arrives while an action runs is dropped, not queued, which covers taps that
        // land before recomposition disables the buttons.
        if (busy) return
        busy = true
        // Clears the previous outcome so a stale success or error is not shown during the new run.
        status = null
        failed = false
        scope.launch {
            try {
                action()
                // When no success id is given, status stays null, so a successful share leaves no
                // status line.
                status = success
            } catch (e: CancellationException) {
                // Rethrown so cancellation of the scope, for example when the screen leaves
                // composition, is not logged or shown as a failure; on the JVM this is the same
                // type coroutines use for cancellation.
                throw e
            } catch (e: Exception) {
                Loge("Diagnostics", e, "Diagnostic export action failed")
                failed = true
                status = R.string.diagnostics_failed
            } finally {
                // In finally so busy is cleared after success, failure or cancellation alike.
                busy = false
            }
        }
    }

    // The Uri is null when the picker is dismissed, in which case nothing runs and the status line
    // is left as it was.
    val save = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri: Uri? ->
        if (uri != null) perform(R.string.diagnostics_saved) { saveDiagnostics(uri) }
    }
    // The clear passes the current preview and a setter for it, so the clear action can replace
    // the text shown below.
    if (clear) {
        AlertDialog(
            onDismissRequest = { clear = false },
            confirmButton = { TextButton(onClick = {
                clear = false
                perform(R.string.diagnostics_cleared) { clearDiagnostics(preview) { preview = it } }
            }) { Text(stringResource(R.string.clear)) } },
            dismissButton = { TextButton(onClick = { clear = false }) { Text(stringResource(R.string.cancel_label)) } },
            title = { Text(stringResource(R.string.diagnostics_clear_title)) },
            text = { Text(stringResource(R.string.diagnostics_clear_body)) },
        )
    }

    // With no onBack, the screen uses ArchiveTopBar and zero insets; with onBack, it gets a plain
    // top bar whose Done button calls onBack, plus the default scaffold insets.
    Scaffold(
        contentWindowInsets = if (onBack == null) WindowInsets(0) else ScaffoldDefaults.contentWindowInsets,
        topBar = {
            if (onBack == null) ArchiveTopBar(stringResource(R.string.diagnostics_title), showBack = true)
            else TopAppBar(title = { Text(stringResource(R.string.diagnostics_title)) }, navigationIcon = {
                TextButton(onClick = onBack) { Text(stringResource(R.string.done_label)) }
            })
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Width is capped at 720dp and centered by the Box, so lines stay readable on wide
            // screens.
            Column(
                modifier = Modifier
                    .widthIn(max = 720.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(stringResource(R.string.diagnostics_intro), style = MaterialTheme.typography.bodyLarge)
                Text(
                    stringResource(R.string.diagnostics_privacy),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )

                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Button(onClick = {
                        perform {
                            // No success id is passed, so only a failure produces a status message
                            // here.
                            writeDiagnostics(context)
                        }
                    }, enabled = !busy) { Text(stringResource(R.string.diagnostics_share)) }
                    OutlinedButton(onClick = {
                        try {
                            // The string is the suggested file name; launch can throw when no
                            // activity handles the request.
                            save.launch("Podcini.C-logs.txt")
                        } catch (e: Exception) {
                            // Handled inline because perform is not involved, so busy is never set
                            // for this path.
                            failed = true
                            status = R.string.diagnostics_failed
                            Loge("Diagnostics", e, "No document picker")
                        }
                    }, enabled = !busy) { Text(stringResource(R.string.diagnostics_save)) }
                }
                if (busy) LinearProgressIndicator(Modifier.fillMaxWidth())
                // Copied into a local val because the delegated status property cannot be
                // smart-cast to non-null.
                val currentStatus = status
                if (currentStatus != null) {
                    // A polite live region lets screen readers announce each new status without
                    // interrupting current speech.
                    Text(stringResource(currentStatus),
                        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                        color = if (failed) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }

                HorizontalDivider()
                Text(stringResource(R.string.diagnostics_collection), style = MaterialTheme.typography.titleMedium)
                Text(
                    stringResource(R.string.diagnostics_storage),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The detailed toggle is shown only in non-debug builds.
                if (!BuildConfig.DEBUG) Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).toggleable(detailed, role = Role.Switch) { value ->
                        detailed = value
                        // The local state flips the switch at once, and AppDiagnostics gets the
                        // new value.
                        AppDiagnostics.setDetailed(value)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.diagnostics_detailed), style = MaterialTheme.typography.bodyLarge)
                        Text(stringResource(R.string.diagnostics_detailed_body),
                            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                    // The whole row is toggleable, so the switch itself takes no input.
                    Switch(checked = detailed, onCheckedChange = null)
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Hiding only clears local state and needs no action, while showing loads the
                    // text through perform, so it respects busy.
                    TextButton(onClick = {
                        if (preview != null) preview = null
                        else perform { loadPreview { preview = it } }
                    }, enabled = !busy) { Text(stringResource(if (preview == null) R.string.diagnostics_preview else R.string.diagnostics_hide)) }
                    // Only opens the confirmation dialog; the clear itself runs from the dialog's
                    // confirm button.
                    TextButton(onClick = { clear = true }, enabled = !busy) { Text(stringResource(R.string.clear)) }
                }
                preview?.let {
                    Text(stringResource(R.string.diagnostics_preview_body),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    SelectionContainer {
                        // A blank preview shows the empty-log message in place of an empty block.
                        Text(it.ifBlank { context.getString(R.string.diagnostics_empty) }, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
