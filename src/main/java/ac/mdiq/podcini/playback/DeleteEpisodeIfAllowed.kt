/*
 * Deletes a referenced episode's media when its feed's auto-delete setting allows it. It skips
 * favourites, episodes queued again and episodes without a file.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.allowForAutoDelete
import ac.mdiq.podcini.storage.database.appPrefsFlow
import ac.mdiq.podcini.storage.database.deleteMedia
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.specs.EpisodeState
import ac.mdiq.podcini.storage.specs.Rating

import kotlin.jvm.internal.Ref

internal suspend fun Ref.ObjectRef<Episode>.deleteEpisodeIfAllowed(queuedAgain: Boolean) {
    val shouldAutoDelete = when (element.feed?.autoDeleteAction) {
        Feed.AutoDeleteAction.ALWAYS -> true
        Feed.AutoDeleteAction.GLOBAL -> if (element.feed != null) allowForAutoDelete(element.feed!!) else false
        else -> false
    }
    // False only when favourites are kept and the episode is rated GOOD or higher, or marked AGAIN
    // or FOREVER.
    val notKeptAsFavorite = !(appPrefsFlow!!.value.favoriteKeepsEpisode && (element.rating >= Rating.GOOD.code
            || element.playState == EpisodeState.AGAIN.code || element.playState == EpisodeState.FOREVER.code))
    if (shouldAutoDelete && notKeptAsFavorite && !queuedAgain && !element.fileUrl.isNullOrBlank())
        // Assigning element updates the shared reference, so the caller sees the returned episode.
        element = deleteMedia(element)
}
