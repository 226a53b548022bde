/*
 * Property reference for Feed.videoQuality, an int; set narrows any Number with toInt, so a Double
 * 2.9 becomes 2.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoQualityProperty : MutablePropertyReference1Impl(Feed::class.java, "videoQuality", "getVideoQuality()I", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).videoQuality
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).videoQuality = (value as Number).toInt()
    }
}
