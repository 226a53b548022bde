package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.playbackSpeed used by the Realm field map
internal object AppPrefsPlaybackSpeed : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "playbackSpeed",
    "getPlaybackSpeed()F",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).playbackSpeed

    /**
     * Any Number is converted with toFloat, so a Double 1.1 loses precision; zero and negatives
     * pass unchecked.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).playbackSpeed = (value as Number).toFloat()
    }
}
