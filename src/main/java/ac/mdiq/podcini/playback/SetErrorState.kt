package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EpisodeState

// Marks the episode as failed to play
internal suspend fun setErrorState(media: Episode) {
    // The ERROR state is set inside upsert, so it is stored.
    upsert(media) { it.setPlayStateFunction(EpisodeState.ERROR) }
}
