/*
 * Singleton KMutableProperty1 forwarding get and set to an Episode's nullable aiContent.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeAiContentRef : KMutableProperty1<Episode, Boolean?> by Episode::aiContent
