package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.proxyHost used by the Realm field map
internal object AppPrefsProxyHost : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "proxyHost",
    "getProxyHost()Ljava/lang/String;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).proxyHost

    /**
     * Host text is stored unparsed; the cast rejects null and non-String values with an exception.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).proxyHost = value as String
    }
}
