/*
 * Reads and writes AppPrefs.playbackPitch through an untyped receiver, which must be an AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlaybackPitchField : MutablePropertyReference1Impl(AppPrefs::class.java, "playbackPitch", "getPlaybackPitch()F", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).playbackPitch
    }
    /**
     * Any Number is converted with toFloat, so an Int 1 is stored as 1.0f.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).playbackPitch = (value as Number).toFloat()
    }
}
