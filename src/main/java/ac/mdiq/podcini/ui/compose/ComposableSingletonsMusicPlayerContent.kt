/*
 * Holds shared composable lambdas for the music player content: a fullscreen icon labelled with
 * the lyrics title, a queue icon, and the content of an add-tags button. Each one is a mutable
 * @JvmField property of a single object, so all callers share the same instance.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

object ComposableSingletonsMusicPlayerContent {
    @JvmField
    var lyricsIcon: @Composable() () -> Unit = @Composable {
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.baseline_fullscreen_24),
            contentDescription = stringResource(id = R.string.lyrics_title))
    }

    @JvmField
    var listeningQueueIcon: @Composable() () -> Unit = @Composable {
        Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_playlist_play),
            contentDescription = stringResource(id = R.string.listening_queue))
    }

    @JvmField
    var addTagsButtonContent: @Composable RowScope.() -> Unit = @Composable {
        // The icon has no content description, and the Text after it carries the label. It is
        // drawn at 18dp, with a 6dp gap before the text.
        Icon(imageVector = Icons.Default.Add, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(stringResource(R.string.player_add_tags))
    }
}
