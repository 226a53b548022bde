package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.UserErrors
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map

/**
 * Hoists a [SnackbarHost] and mirrors the newest entry of [UserErrors.pending] into it while
 * the lifecycle is resumed; the "View" action opens the notifications screen via
 * [onOpenNotifications]. Notices older than one minute are acknowledged without being shown.
 */
@Composable
fun ErrorSnackbarHost(
    modifier: Modifier = Modifier,
    onOpenNotifications: () -> Unit
) {
    val host = remember { SnackbarHostState() }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val context = LocalContext.current
    // Keeps the running effect calling the latest callback without restarting it on each
    // recomposition.
    val openNotifications = rememberUpdatedState(onOpenNotifications)
    LaunchedEffect(lifecycle, context) {
        // Collection stops when paused and restarts on resume; a snackbar cut short this way is
        // not acknowledged, so its notice is shown again on resume.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Only the head matters, and the same head id is not re-shown. collectLatest cancels
            // the visible snackbar as soon as a different head arrives.
            UserErrors.pending
                .map { it.firstOrNull() }
                .distinctUntilChangedBy { it?.id }
                .collectLatest { notice ->
                    if (notice == null) return@collectLatest
                    // E.g. a notice stamped 65,000 ms ago is dropped; one stamped 60,000 ms ago is
                    // still shown.
                    if (System.currentTimeMillis() - notice.time > 60_000L) {
                        // Expired: acknowledge it unshown so it doesn't block newer errors.
                        UserErrors.acknowledge(notice.id)
                        return@collectLatest
                    }
                    // A kind name matching no entry is neither shown nor acknowledged.
                    val kind = UserError.entries.firstOrNull { it.name == notice.kind } ?: return@collectLatest
                    val result = host.showSnackbar(
                        message = context.getString(kind.title),
                        actionLabel = context.getString(R.string.notice_view),
                        withDismissAction = true,
                        duration = SnackbarDuration.Long)
                    // Acknowledge whichever way the snackbar was closed.
                    UserErrors.acknowledge(notice.id)
                    if (result == SnackbarResult.ActionPerformed) openNotifications.value()
                }
        }
    }
    SnackbarHost(hostState = host, modifier = modifier)
}
