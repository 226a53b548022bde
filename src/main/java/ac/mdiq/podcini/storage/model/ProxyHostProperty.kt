/*
 * Exposes AppPrefs.proxyHost as a mutable property reference, and get returns the stored String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProxyHostProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "proxyHost", "getProxyHost()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).proxyHost
    }

    /**
     * Rejects null, because the cast is to a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).proxyHost = value as String
    }
}
