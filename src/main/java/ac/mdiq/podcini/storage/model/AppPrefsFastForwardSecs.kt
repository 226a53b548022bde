package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.fastForwardSecs used by the Realm field map
internal object AppPrefsFastForwardSecs : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "fastForwardSecs",
    "getFastForwardSecs()I",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).fastForwardSecs

    /**
     * Stored in whole seconds: toInt truncates a Double 7.9 to 7, and no range check applies.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).fastForwardSecs = (value as Number).toInt()
    }
}
