/*
 * Named handle on Episode.duration, an Int, forwarding every property call to Episode::duration.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeDurationRef : KMutableProperty1<Episode, Int> by Episode::duration
