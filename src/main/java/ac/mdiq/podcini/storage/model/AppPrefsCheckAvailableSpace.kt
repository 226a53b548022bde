package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.checkAvailableSpace used by the Realm field map
internal object AppPrefsCheckAvailableSpace : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "checkAvailableSpace",
    "getCheckAvailableSpace()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).checkAvailableSpace

    /**
     * Value must be a non-null Boolean; null or other types throw and checkAvailableSpace stays
     * unchanged.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).checkAvailableSpace = value as Boolean
    }
}
