package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.proxyUser used by the Realm field map
internal object AppPrefsProxyUser : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "proxyUser",
    "getProxyUser()Ljava/lang/String;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).proxyUser

    /**
     * Cast only, with no trimming or validation; null or a non-String value throws an exception.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).proxyUser = value as String
    }
}
