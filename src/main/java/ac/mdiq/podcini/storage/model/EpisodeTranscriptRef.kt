/*
 * Singleton KMutableProperty1 over Episode.transcript, a nullable String, forwarding all property
 * calls.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeTranscriptRef : KMutableProperty1<Episode, String?> by Episode::transcript
