/*
 * An action a user can run on one episode (add it to a queue, rate it, delete its file, ...).
 * performAction runs it on an episode, which it keeps in onEpisode; an action that first asks for
 * a choice opens its dialog there, and ActionOptions draws that dialog.
 */
package ac.mdiq.podcini.ui.actions

import ac.mdiq.podcini.storage.model.Episode

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

abstract class EpisodeAction {
    abstract val id: String
    abstract val title: String
    @get:DrawableRes abstract val iconRes: Int
    open val color: Color = Color.Unspecified

    /** The episode the action was last performed on. */
    var onEpisode: Episode? by mutableStateOf(null)

    open fun performAction(e: Episode) {
        onEpisode = e
    }

    /** False for an action that is not offered. */
    open fun enabled(): Boolean = true

    /** The action's dialog, shown while it waits for a choice. */
    @Composable
    open fun ActionOptions() {}
}
