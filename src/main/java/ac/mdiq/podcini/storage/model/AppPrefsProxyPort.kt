package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.proxyPort used by the Realm field map
internal object AppPrefsProxyPort : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "proxyPort",
    "getProxyPort()I",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).proxyPort

    /**
     * toInt does no port range check: 70000L is stored as 70000, and wider Longs wrap.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).proxyPort = (value as Number).toInt()
    }
}
