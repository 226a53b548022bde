/*
 * Mutable property reference to Episode.isAutoDownloadEnabled, whose getter descriptor is
 * isAutoDownloadEnabled()Z rather than a get-prefixed name.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object IsAutoDownloadEnabledField : MutablePropertyReference1Impl(Episode::class.java, "isAutoDownloadEnabled", "isAutoDownloadEnabled()Z", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).isAutoDownloadEnabled
    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).isAutoDownloadEnabled = value as Boolean }
}
