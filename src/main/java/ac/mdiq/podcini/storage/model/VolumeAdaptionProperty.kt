/*
 * Mutable property reference for Feed.volumeAdaption; set converts any Number to Int with toInt,
 * so a Long value outside the Int range wraps around.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeAdaptionProperty : MutablePropertyReference1Impl(Feed::class.java, "volumeAdaption", "getVolumeAdaption()I", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).volumeAdaption
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).volumeAdaption = (value as Number).toInt()
    }
}
