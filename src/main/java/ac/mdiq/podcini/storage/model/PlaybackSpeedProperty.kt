/*
 * Exposes AppPrefs.playbackSpeed as a mutable property reference, and get returns the stored
 * Float.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlaybackSpeedProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "playbackSpeed", "getPlaybackSpeed()F", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).playbackSpeed
    }

    /**
     * Accepts any Number, so Int 1 is stored as 1.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).playbackSpeed = (value as Number).toFloat()
    }
}
