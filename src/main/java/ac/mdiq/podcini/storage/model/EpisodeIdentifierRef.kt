/*
 * Reads and writes an Episode's nullable identifier by delegating to Episode::identifier.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeIdentifierRef : KMutableProperty1<Episode, String?> by Episode::identifier
