/*
 * What a screen shows in place of an empty list: a title, a hint and, when given, one action.
 */
package ac.mdiq.podcini.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Takes string resource ids, not text, and resolves them while composing. The action button needs
 * both actionLabel and onAction; passing only one of them shows no button and raises no error.
 */
@Composable
fun ArchiveEmpty(@StringRes title: Int, @StringRes subtitle: Int, @StringRes actionLabel: Int? = null, onAction: (() -> Unit)? = null) {
    // The column fills the width and centres each line, with 32dp padding around it and 8dp
    // between lines.
    Column(Modifier.fillMaxWidth().padding(32.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(title), style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(stringResource(subtitle), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
        // The button sits under the two texts and runs onAction on each tap.
        if (actionLabel != null && onAction != null) TextButton(onClick = onAction) { Text(stringResource(actionLabel)) }
    }
}
