/*
 * Draws the inside of a library section tile: an icon chosen for the section above its label,
 * stacked in a column.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * featured only sets the icon tint: onSecondary so the icon stays readable on the
 * secondary-coloured surface SectionSurface uses for featured tiles, primary otherwise.
 */
class SectionHeaderContent(private val section: String, private val featured: Boolean, private val label: String): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The 100dp minimum width keeps tiles from shrinking below that size when the label is
        // short, and 6dp separates the icon from the text.
        Column(
            modifier = Modifier
                .widthIn(min = 100.dp)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon is decorative, so it has no content description; the label text below it
            // names the section.
            Icon(
                imageVector = librarySectionIcon(section),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (featured) MaterialTheme.colorScheme.onSecondary else MaterialTheme.colorScheme.primary,
            )
            Text(
                text = label,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
