package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.enableAutoDl used by the Realm field map
internal object AppPrefsEnableAutoDl : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "enableAutoDl",
    "getEnableAutoDl()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).enableAutoDl

    /**
     * Strict Boolean cast: null or a String such as "true" throws instead of being converted.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).enableAutoDl = value as Boolean
    }
}
