/*
 * Named object reading and writing Episode.viewCount, an Int, through Episode::viewCount
 * delegation.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeViewCountRef : KMutableProperty1<Episode, Int> by Episode::viewCount
