/*
 * The state of syncing as the sync events tell it: a run's progress, or its error. The app has no
 * sync service yet, so no event comes and the page says that nothing has been synchronized.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.FlowEvent
import ac.mdiq.podcini.utils.flowEvents

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import kotlinx.coroutines.flow.FlowCollector

@Composable
fun SynchronizationScreen() {
    val context = rememberUpdatedState(LocalContext.current)
    val progress = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        flowEvents.collect(SyncServiceEventCollector<FlowEvent>(FlowCollector { event ->
            // A finished run (error or success) ends the progress line.
            handleWifiAuthSyncEvent(event, "SynchronizationScreen", { progress.value = "" }, error, context, progress)
        }))
    }
    SettingsDescription(progress.value.ifBlank { error.value.ifBlank { stringResource(R.string.ux_sync_never) } })
}
