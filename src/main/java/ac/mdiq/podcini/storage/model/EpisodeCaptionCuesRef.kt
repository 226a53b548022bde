/*
 * Reads or replaces an Episode's nullable RealmList<Int> captionCues through Episode::captionCues
 * delegation.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.reflect.KMutableProperty1

object EpisodeCaptionCuesRef : KMutableProperty1<Episode, RealmList<Int>?> by Episode::captionCues
