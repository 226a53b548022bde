/*
 * Reads and writes AppPrefs.videoQuality through an untyped receiver, which must be an AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoQualityField : MutablePropertyReference1Impl(AppPrefs::class.java, "videoQuality", "getVideoQuality()I", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).videoQuality
    }
    /**
     * Any Number is truncated by toInt, so a Float 4.5 is stored as 4.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).videoQuality = (value as Number).toInt()
    }
}
