/*
 * Mutable property reference for AppPrefs.useMuxedVideo; get and set cast the receiver to
 * AppPrefs, and set requires a Boolean value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UseMuxedVideoProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "useMuxedVideo",
    "getUseMuxedVideo()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).useMuxedVideo
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).useMuxedVideo = value as Boolean
    }
}
