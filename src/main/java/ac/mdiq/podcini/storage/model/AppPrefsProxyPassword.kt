package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.proxyPassword used by the Realm field map
internal object AppPrefsProxyPassword : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "proxyPassword",
    "getProxyPassword()Ljava/lang/String;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).proxyPassword

    /**
     * The value is stored as given; null and non-String values throw before the field changes.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).proxyPassword = value as String
    }
}
