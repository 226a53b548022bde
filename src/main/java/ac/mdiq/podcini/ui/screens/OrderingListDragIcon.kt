/*
 * Draws the 18 by 24 dp drag handle icon, with a content description formatted from a string
 * resource and the item title so screen readers name which item it drags.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
private fun OrderingListDragIcon(title: String) {
    Icon(painter = painterResource(R.drawable.ic_drag_darktheme),
        contentDescription = stringResource(R.string.browse_drag_item, title),
        modifier = Modifier.size(width = 18.dp, height = 24.dp))
}
