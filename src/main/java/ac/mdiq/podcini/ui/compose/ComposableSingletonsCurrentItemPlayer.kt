/*
 * Holds shared composable lambdas that draw the icons for the current-item player's controls: up
 * and down arrows that open, show or hide the player, and skip-next and skip-previous icons. Each
 * lambda is a mutable @JvmField property of a single object, so every caller reads the same
 * instance, and reassigning one changes it for all of them.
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

object ComposableSingletonsCurrentItemPlayer {
    @JvmField
    var openPlayerIcon: @Composable() () -> Unit = @Composable {
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.baseline_arrow_upward_24),
                contentDescription = stringResource(id = R.string.archive_open_player))
    }

    @JvmField
    var emptyRowContent: @Composable RowScope.() -> Unit = @Composable {}

    @JvmField
    var nextIcon: @Composable() () -> Unit = @Composable{
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_skip_48dp),
                contentDescription = stringResource(id = R.string.archive_next),
                modifier = Modifier.size(24.dp))
    }

    @JvmField
    var hidePlayerIcon: @Composable() () -> Unit = @Composable{
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.baseline_arrow_downward_24),
                contentDescription = stringResource(id = R.string.listening_hide_player),
                modifier = Modifier.size(24.dp))
    }

    @JvmField
    var previousIcon: @Composable() () -> Unit = @Composable{
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.baseline_skip_previous_24),
                contentDescription = stringResource(id = R.string.transport_previous))
    }

    @JvmField
    var showPlayerIcon: @Composable() () -> Unit = @Composable{
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.baseline_arrow_upward_24),
                contentDescription = stringResource(id = R.string.listening_show_player),
                modifier = Modifier.size(24.dp))
    }

}
