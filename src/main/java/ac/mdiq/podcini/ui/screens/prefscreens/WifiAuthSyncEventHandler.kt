/*
 * Handles one flow event during a sync. Only sync-service events act, chosen by their message
 * resource id: they update the caller's error or progress state, and an error or success dismisses
 * the caller.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.AppDiagnostics
import ac.mdiq.podcini.utils.FlowEvent
import ac.mdiq.podcini.utils.Loge
import ac.mdiq.podcini.utils.Logt
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.localizedString

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun handleWifiAuthSyncEvent(event: FlowEvent, tag: String, onDismiss: () -> Unit,
                             errorMessage: MutableState<String>, context: State<Context>, progressMessage: MutableState<String>
) {
    // Every event is recorded here when diagnostics are on, including ones the check below
    // ignores.
    if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", tag, "Received event: ${event.TAG}")
    if (event is FlowEvent.SyncServiceEvent) {
        when (event.messageResId) {
            // The message is stored before reporting, so the reported text matches what the error
            // state holds.
            R.string.sync_status_error -> {
                errorMessage.value = event.message
                UserError.Sync.report(tag, errorMessage.value)
                onDismiss()
            }
            R.string.sync_status_success -> {
                Logt(tag, context.value.getString(R.string.sync_status_success))
                onDismiss()
            }
            // Progress only updates the message and does not dismiss; the caller stays open until
            // an error or success arrives.
            R.string.sync_status_in_progress -> {
                progressMessage.value = event.message
            }
            else -> {
                // An unknown id is logged with its number, and no state changes and no dismiss
                // follow.
                Loge(tag, localizedString(R.string.message_sync_result_unknown, event.messageResId.toString()))
            }
        }
    }
}
