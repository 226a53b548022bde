/*
 * Exposes AppPrefs.proxyType as a mutable property reference that holds a String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProxyTypeProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "proxyType", "getProxyType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).proxyType
    }

    /**
     * Null or non-String values throw, since the cast is to a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).proxyType = value as String
    }
}
