/*
 * Holds four composable lambdas, each built once when the object is first accessed and then
 * returned as the same instance on every read. One is an empty row body, and the other three are
 * 24 dp icons whose content descriptions are resolved from string resources at composition time.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

object `ComposableSingletons$CurrentItemPlayerKt` {
    // Background content of the swipe-to-dismiss box: intentionally empty
    internal val `lambda$1172084370`: @Composable RowScope.() -> Unit = {
    }
    /**
     * Downward arrow labelled with the hide-player string, fixed at 24 dp.
     */
    internal val `lambda$864711305`: @Composable () -> Unit = {
        Icon(imageVector = ImageVector.vectorResource(R.drawable.baseline_arrow_downward_24), contentDescription = stringResource(R.string.listening_hide_player), modifier = Modifier.size(24.dp))
    }
    /**
     * The drawable is a 48 dp skip glyph, so Modifier.size scales it to 24 dp to match the arrows.
     */
    internal val `lambda$_1364372379`: @Composable () -> Unit = {
        Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_skip_48dp), contentDescription = stringResource(R.string.archive_next), modifier = Modifier.size(24.dp))
    }
    /**
     * Upward counterpart of the hide icon, labelled with the show-player string.
     */
    internal val `lambda$_1332681112`: @Composable () -> Unit = {
        Icon(imageVector = ImageVector.vectorResource(R.drawable.baseline_arrow_upward_24), contentDescription = stringResource(R.string.listening_show_player), modifier = Modifier.size(24.dp))
    }
}
