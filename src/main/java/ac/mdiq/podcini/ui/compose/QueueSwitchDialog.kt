/*
 * Answers a pending queue-switch request with add, replace or no choice through a small dialog.
 * QueueSwitchDialog counts itself as a host only while its lifecycle is resumed. It reads the
 * current request from pendingQueueSwitch and completes that request's answer from the button
 * callbacks. QueueSwitchButtons draws the dialog as two side-by-side segments, and
 * QueueSwitchSegment draws one clickable segment. The title is given to accessibility services as
 * the pane title and is never drawn as visible text.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.QueueSwitchChoice
import ac.mdiq.podcini.storage.database.pendingQueueSwitch
import ac.mdiq.podcini.storage.database.queueDialogHosts

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState

/**
 * 生命周期到 RESUMED 才渲染；显示期间计入 queueDialogHosts。
 * 有待处理的队列切换请求时弹出选择框，结果写回请求的 answer。
 */
@Composable
internal fun QueueSwitchDialog() {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle by lifecycleOwner.lifecycle.currentStateAsState()
    // Returning before the DisposableEffect keeps the effect out of composition while not resumed,
    // so dropping below RESUMED disposes it and decrements the host count again.
    if (lifecycle != Lifecycle.State.RESUMED) return
    DisposableEffect(Unit) {
        queueDialogHosts.incrementAndGet()
        onDispose { queueDialogHosts.decrementAndGet() }
    }
    val req by pendingQueueSwitch.collectAsStateWithLifecycle()
    // The host stays counted even when no request is pending; nothing is drawn until a request
    // arrives.
    val current = req ?: return
    val queueSwitchTitle = stringResource(R.string.browse_switch_prompt)
    // Dismissing completes the answer with null, so whoever awaits it can tell a cancel apart from
    // ADD and REPLACE.
    QueueSwitchButtons(
        title = queueSwitchTitle,
        onDismiss = { current.answer.complete(null) },
        onAdd = { current.answer.complete(QueueSwitchChoice.ADD) },
        onReplace = { current.answer.complete(QueueSwitchChoice.REPLACE) }
    )
}

@Composable
fun QueueSwitchButtons(
    title: String,
    onDismiss: () -> Unit,
    onAdd: () -> Unit,
    onReplace: () -> Unit
) {
    val colors = MaterialTheme.colorScheme
    // A back press or a tap outside the dialog goes to onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // Padding comes before widthIn, so the 12 dp and 16 dp margins lie outside the surface,
        // which is at most 300 dp wide.
        Surface(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 16.dp)
                .widthIn(max = 300.dp)
                .fillMaxWidth()
                .semantics { paneTitle = title },
            shape = MaterialTheme.shapes.extraLarge,
            color = colors.secondaryContainer,
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.8f)),
            shadowElevation = 8.dp,
        ) {
            // IntrinsicSize.Min sizes the row to the taller segment's minimum height, and each
            // segment's fillMaxHeight fills that height. A label that wraps in one segment
            // therefore keeps both segments the same height.
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The weights split the width 1.35 to 1; at the full 300 dp, the add segment gets
                // about 172 dp and replace about 128 dp.
                QueueSwitchSegment(
                    label = R.string.queue_switch_add,
                    background = colors.secondaryContainer,
                    foreground = colors.onSecondaryContainer,
                    modifier = Modifier.weight(1.35f),
                    onClick = onAdd,
                )
                QueueSwitchSegment(
                    label = R.string.replace,
                    background = colors.primary,
                    foreground = colors.onPrimary,
                    modifier = Modifier.weight(1f),
                    onClick = onReplace,
                )
            }
        }
    }
}

/**
 * label is a string resource id, resolved inside the segment.
 */
@Composable
private fun QueueSwitchSegment(
    label: Int,
    background: Color,
    foreground: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // 两段都占父容器全高。
    Surface(modifier = modifier.fillMaxHeight(), color = background, contentColor = foreground) {
        // clickable sits before padding, so the whole box, at least 52 dp tall with its padding,
        // takes the tap.
        Box(
            modifier = Modifier
                .heightIn(min = 52.dp)
                .clickable(role = Role.Button, onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(label),
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Center,
            )
        }
    }
}
