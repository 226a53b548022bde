/*
 * Reads and writes the nullable parentTitle field of a given Episode via Episode::parentTitle.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object EpisodeParentTitleRef : KMutableProperty1<Episode, String?> by Episode::parentTitle
