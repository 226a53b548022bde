/*
 * Named object delegating to Episode::mimeType, so reads may return null and writes accept null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeMimeTypeRef : KMutableProperty1<Episode, String?> by Episode::mimeType
