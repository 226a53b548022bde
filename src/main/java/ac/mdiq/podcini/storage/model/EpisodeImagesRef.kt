package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.reflect.KMutableProperty1

/**
 * The list is never null (its callers read it directly); set replaces the whole Image list
 * reference.
 */
object EpisodeImagesRef : KMutableProperty1<Episode, RealmList<Image>> by Episode::images
