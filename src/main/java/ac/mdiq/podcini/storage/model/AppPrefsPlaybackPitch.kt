package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.playbackPitch used by the Realm field map
internal object AppPrefsPlaybackPitch : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "playbackPitch",
    "getPlaybackPitch()F",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).playbackPitch

    /**
     * Accepts Int, Long or Double and narrows to Float; there is no range check, so 0 is stored
     * too.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).playbackPitch = (value as Number).toFloat()
    }
}
