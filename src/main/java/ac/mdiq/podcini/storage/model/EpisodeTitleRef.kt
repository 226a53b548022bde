/*
 * Singleton forwarding get and set to Episode::title, whose String value may be null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeTitleRef : KMutableProperty1<Episode, String?> by Episode::title
