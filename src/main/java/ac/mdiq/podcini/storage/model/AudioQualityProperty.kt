/*
 * Kotlin mutable property reference to Feed.audioQuality, whose getter descriptor returns int; set
 * accepts any Number and narrows it with toInt.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AudioQualityProperty : MutablePropertyReference1Impl(Feed::class.java, "audioQuality", "getAudioQuality()I", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).audioQuality
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).audioQuality = (value as Number).toInt()
    }
}
