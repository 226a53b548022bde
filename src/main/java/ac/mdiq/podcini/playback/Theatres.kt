/*
 * The theatres the app plays in, each holding the player that plays there, with only what the tag
 * writer reads of them: the media a player has loaded. The playback core (issue 6) writes the
 * players; its theatres and MediaPlayerBase take the place of this file.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.model.Episode

import kotlinx.coroutines.flow.MutableStateFlow

abstract class MediaPlayerBase {
    val curMediaFlow = MutableStateFlow<Episode?>(null)
}

class Theatre {
    val mPlayerFlow = MutableStateFlow<MediaPlayerBase?>(null)
}

/** Theatre 0 plays the listening queue, theatre 1 a second stream. */
val theatres = listOf(Theatre(), Theatre())
