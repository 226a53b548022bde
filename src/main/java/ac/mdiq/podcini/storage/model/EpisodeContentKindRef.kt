/*
 * Singleton property handle for Episode.contentKind; get never yields null, set requires a String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeContentKindRef : KMutableProperty1<Episode, String> by Episode::contentKind
