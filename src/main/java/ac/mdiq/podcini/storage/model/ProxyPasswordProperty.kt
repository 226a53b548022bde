/*
 * Exposes AppPrefs.proxyPassword as a mutable property reference, and both accessors cast the
 * receiver to AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProxyPasswordProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "proxyPassword", "getProxyPassword()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).proxyPassword
    }

    /**
     * The non-null cast rejects both null and non-String values.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).proxyPassword = value as String
    }
}
