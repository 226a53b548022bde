/*
 * Reads and writes AppPrefs.videoPlaybackMode through an untyped receiver, which must be an
 * AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoPlaybackModeField : MutablePropertyReference1Impl(AppPrefs::class.java, "videoPlaybackMode", "getVideoPlaybackMode()I", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).videoPlaybackMode
    }
    /**
     * Any Number is narrowed with toInt, so a Double 1.0 is stored as 1.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).videoPlaybackMode = (value as Number).toInt()
    }
}
