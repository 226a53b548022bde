/*
 * Singleton KMutableProperty1 over Episode's nullable feedType, delegating all calls to
 * Episode::feedType.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeFeedTypeRef : KMutableProperty1<Episode, String?> by Episode::feedType
