/*
 * Property handle on Episode.shortDescription; null is both a possible read and an accepted write.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeShortDescriptionRef : KMutableProperty1<Episode, String?> by Episode::shortDescription
