/*
 * Singleton property handle on Episode.playedPosition, an Int, forwarding get and set unchanged.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodePlayedPositionRef : KMutableProperty1<Episode, Int> by Episode::playedPosition
