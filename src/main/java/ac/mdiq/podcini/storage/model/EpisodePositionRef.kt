/*
 * Delegates every KMutableProperty1 member to Episode::position, so get and set act on
 * Episode.position.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodePositionRef : KMutableProperty1<Episode, Int> by Episode::position
