/*
 * Property handle on Episode.likeCount; getter returns an Int, setter assigns one.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeLikeCountRef : KMutableProperty1<Episode, Int> by Episode::likeCount
