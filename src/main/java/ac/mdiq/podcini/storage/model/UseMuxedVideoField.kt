/*
 * Reads and writes AppPrefs.useMuxedVideo through an untyped receiver, which must be an AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UseMuxedVideoField : MutablePropertyReference1Impl(AppPrefs::class.java, "useMuxedVideo", "getUseMuxedVideo()Z", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).useMuxedVideo
    }
    /**
     * The value is cast, not converted, so anything but a Boolean throws.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).useMuxedVideo = value as Boolean
    }
}
