/*
 * Object named EpisodeParentUrlRef that delegates to Episode::parentURL, a nullable String
 * property.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeParentUrlRef : KMutableProperty1<Episode, String?> by Episode::parentURL
