/*
 * Delegates get and set to Episode::transcriptIndex, an Int field of each Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeTranscriptIndexRef : KMutableProperty1<Episode, Int> by Episode::transcriptIndex
