/*
 * Wraps a section tile in a large-shaped Surface and treats only the "tags" section as featured,
 * giving it a secondary background.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SectionSurface(private val section: String, private val label: String): @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(actions: Modifier) {
        val featured = section == "tags"
        Surface(
            modifier = actions,
            shape = MaterialTheme.shapes.large,
            color = if (featured) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surfaceContainerHigh,
        ) {
            SectionHeaderContent(section, featured, label)()
        }
    }
}
