/*
 * A card shown over the screen as a dialog; tapping outside it or Back dismisses it.
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun CommonPopupCard(onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        Card(Modifier.padding(16.dp)) { content() }
    }
}
