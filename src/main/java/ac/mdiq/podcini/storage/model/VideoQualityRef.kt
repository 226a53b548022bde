/*
 * Exposes AppPrefs.videoQuality as a mutable property reference whose set accepts any Number and
 * stores it as an Int.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoQualityRef : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "videoQuality",
    "getVideoQuality()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).videoQuality
    }

    /**
     * Narrowing with toInt drops any fraction, so a Double 2.7 stores 2, and a non-Number value
     * fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).videoQuality = (value as Number).toInt()
    }
}
