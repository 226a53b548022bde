/*
 * Delegates get and set to Episode::description; the value may be null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeDescriptionRef : KMutableProperty1<Episode, String?> by Episode::description
