/*
 * Exposes AppPrefs.proxyUser as a mutable property reference, and get returns the stored String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProxyUserProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "proxyUser", "getProxyUser()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).proxyUser
    }

    /**
     * Throws for null or non-String values.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).proxyUser = value as String
    }
}
