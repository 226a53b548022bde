/*
 * Reads or assigns an Episode's pubDate, a Long, through Episode::pubDate delegation.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodePubDateRef : KMutableProperty1<Episode, Long> by Episode::pubDate
