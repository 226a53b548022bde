package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.proxyType used by the Realm field map
internal object AppPrefsProxyType : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "proxyType",
    "getProxyType()Ljava/lang/String;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).proxyType

    /**
     * No validation beyond the cast: any non-null String is stored as given, and null throws.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).proxyType = value as String
    }
}
