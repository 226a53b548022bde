/*
 * Named handle reading and writing Episode.trackNumber, an Int, by delegating to
 * Episode::trackNumber.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeTrackNumberRef : KMutableProperty1<Episode, Int> by Episode::trackNumber
