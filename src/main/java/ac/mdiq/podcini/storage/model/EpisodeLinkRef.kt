/*
 * Singleton forwarding get and set to Episode::link, whose value may be null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeLinkRef : KMutableProperty1<Episode, String?> by Episode::link
