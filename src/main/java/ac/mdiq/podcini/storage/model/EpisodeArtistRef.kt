/*
 * Reusable property handle delegating all KMutableProperty1 calls to Episode::artist, a non-null
 * String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeArtistRef : KMutableProperty1<Episode, String> by Episode::artist
