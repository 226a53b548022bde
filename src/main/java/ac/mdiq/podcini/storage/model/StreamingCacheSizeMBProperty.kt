/*
 * Exposes AppPrefs.streamingCacheSizeMB as a mutable property reference; set converts any Number
 * with toInt, so a Long 512 becomes the Int 512 and values outside Int range wrap.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object StreamingCacheSizeMBProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "streamingCacheSizeMB",
    "getStreamingCacheSizeMB()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).streamingCacheSizeMB
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).streamingCacheSizeMB = (value as Number).toInt()
    }
}
