/*
 * Holds two composable lambdas, each drawing one vector icon with a localized content description;
 * as properties of an object they are created once and shared by every caller.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

internal object ComposableSingletonsMusicPlayerContentKt {
    /**
     * Draws the playlist-play drawable, labelled with the listening-queue string.
     */
    val listeningQueueIcon: @Composable () -> Unit = {
        Icon(imageVector = ImageVector.Companion.vectorResource(id = R.drawable.ic_playlist_play), contentDescription = stringResource(id = R.string.listening_queue))
    }

    /**
     * Draws the fullscreen drawable, but takes its label from the lyrics title string.
     */
    val lyricsIcon: @Composable () -> Unit = {
        Icon(imageVector = ImageVector.Companion.vectorResource(id = R.drawable.baseline_fullscreen_24), contentDescription = stringResource(id = R.string.lyrics_title))
    }
}
