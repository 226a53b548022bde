package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.videoPlaybackMode used by the Realm field map
internal object AppPrefsVideoPlaybackMode : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "videoPlaybackMode",
    "getVideoPlaybackMode()I",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).videoPlaybackMode

    /**
     * Stored as a raw Int with no range check; any Number value is narrowed via toInt.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).videoPlaybackMode = (value as Number).toInt()
    }
}
