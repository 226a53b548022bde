/*
 * Renders one clickable list row for the episode at a given index, showing its cleaned title and a
 * date-and-description line. Tapping the row writes a pick holding this row's order and the
 * episode into the shared pick state, where other code can read it.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.Episode
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

private class RetroImportEpisodeItem(
    private val items: List<Any>,
    private val sessionDelegate: MutableState<RetroImportSession?>,
    private val onChange: (RetroImportSession) -> Unit,
    private val rowIndex: Int,
    private val pickDelegate: MutableState<RetroImportPick?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // Items must be Episode instances; any other element makes this cast throw.
        val it = items[index] as Episode
        val handleClick: () -> Unit = remember(sessionDelegate, onChange, rowIndex, it) {
            { pickDelegate.value = RetroImportPick(order = rowIndex, episode = it) }
        }
        ListItem(
            headlineContent = {
                val t = removeControlChars(it.title ?: "")
                Text(t, maxLines = 2, overflow = TextOverflow.Ellipsis)
            },
            supportingContent = {
                val date = remember(it.id) { formatEpisodeListDate(it) }
                val mainDescription = remember(it.id) { formatEpisodeDescription(it) }
                Text(
                    listOf(date, mainDescription).filter { it.isNotEmpty() }.joinToString(" · "),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            modifier = Modifier.clickable(onClick = handleClick) // to set an entire row clickable
        )
    }
}
