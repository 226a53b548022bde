/*
 * Draws one library section as a rounded card, with the section's icon above its label. The
 * modifier passed in goes on the outer Surface, so any click handling or sizing the caller adds
 * covers the whole card.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class LibrarySectionHeader(private val section: String, private val label: String) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(actions: Modifier) {
        // Only the tags section is featured: it gets the secondary background with an onSecondary
        // icon, while every other section uses surfaceContainerHigh with a primary icon.
        val featured = section == "tags"
        Surface(
            modifier = actions,
            shape = MaterialTheme.shapes.large,
            color = if (featured) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surfaceContainerHigh
        ) {
            // The 100dp minimum width stops short labels from shrinking the card below it, and the
            // content stays left-aligned with 6dp between icon and label.
            Column(
                modifier = Modifier.widthIn(min = 100.dp).padding(horizontal = 14.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // No content description is given, so the label below is what names the section.
                Icon(
                    librarySectionIcon(section),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (featured) MaterialTheme.colorScheme.onSecondary else MaterialTheme.colorScheme.primary
                )
                // The text has no explicit color, so it takes the content color the enclosing
                // Surface provides for its background.
                Text(label, style = MaterialTheme.typography.titleSmall)
            }
        }
    }
}
