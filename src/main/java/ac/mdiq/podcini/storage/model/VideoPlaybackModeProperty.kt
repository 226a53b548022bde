/*
 * Property reference for AppPrefs.videoPlaybackMode; get returns the Int from the cast receiver,
 * and set narrows any Number to Int before assigning, truncating any fractional part.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VideoPlaybackModeProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "videoPlaybackMode",
    "getVideoPlaybackMode()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).videoPlaybackMode
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).videoPlaybackMode = (value as Number).toInt()
    }
}
