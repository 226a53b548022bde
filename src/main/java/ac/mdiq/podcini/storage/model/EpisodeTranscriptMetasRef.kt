/*
 * Reads or replaces an Episode's nullable RealmList<String> transcriptMetas; set swaps the whole
 * list reference.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.reflect.KMutableProperty1

object EpisodeTranscriptMetasRef : KMutableProperty1<Episode, RealmList<String>?> by Episode::transcriptMetas
