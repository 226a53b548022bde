/*
 * Exposes the audioQuality property of AppPrefs as a mutable property reference, so it can be read
 * and written through the reflection-style get and set instead of direct access.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AudioQualityRef : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "audioQuality",
    "getAudioQuality()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).audioQuality
    }

    /**
     * Any Number is accepted and narrowed with toInt, so a Long 3 stores 3, while a non-numeric
     * value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).audioQuality = (value as Number).toInt()
    }
}
