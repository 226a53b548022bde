/*
 * Exposes AppPrefs.proxyPort as a mutable property reference, and get returns the stored Int.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProxyPortProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "proxyPort", "getProxyPort()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).proxyPort
    }

    /**
     * Accepts any Number, so Long 8080 is stored as Int 8080.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).proxyPort = (value as Number).toInt()
    }
}
