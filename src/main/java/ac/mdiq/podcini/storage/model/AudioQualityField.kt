/*
 * Reads and writes AppPrefs.audioQuality through an untyped receiver, which must be an AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AudioQualityField : MutablePropertyReference1Impl(AppPrefs::class.java, "audioQuality", "getAudioQuality()I", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).audioQuality
    }
    /**
     * Any Number is narrowed with toInt, so 3.0 is stored as 3.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).audioQuality = (value as Number).toInt()
    }
}
