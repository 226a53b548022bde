package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.autoUpdateInterval used by the Realm field map
internal object AppPrefsAutoUpdateInterval : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "autoUpdateInterval",
    "getAutoUpdateInterval()I",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).autoUpdateInterval

    /**
     * Accepts any Number, including a Long, but toInt truncates: 3_000_000_000L is stored as
     * -1294967296.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).autoUpdateInterval = (value as Number).toInt()
    }
}
