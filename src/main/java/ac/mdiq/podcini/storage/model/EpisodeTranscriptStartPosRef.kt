/*
 * Property handle on Episode.transcriptStartPos, an Int, delegating get and set to
 * Episode::transcriptStartPos.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeTranscriptStartPosRef : KMutableProperty1<Episode, Int> by Episode::transcriptStartPos
