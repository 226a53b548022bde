/*
 * Gives AppPrefs.playbackPitch a mutable property reference; writes take any Number and store it
 * as a Float, for example the Int 1 becomes 1.0f.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlaybackPitchProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "playbackPitch",
    "getPlaybackPitch()F",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).playbackPitch
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).playbackPitch = (value as Number).toFloat()
    }
}
