package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.useMuxedVideo used by the Realm field map
internal object AppPrefsUseMuxedVideo : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "useMuxedVideo",
    "getUseMuxedVideo()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).useMuxedVideo

    /**
     * Requires a non-null Boolean; other types, including Strings, throw before useMuxedVideo is
     * changed.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).useMuxedVideo = value as Boolean
    }
}
