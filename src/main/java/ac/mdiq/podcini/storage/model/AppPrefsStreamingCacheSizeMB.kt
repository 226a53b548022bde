package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.streamingCacheSizeMB used by the Realm field map
internal object AppPrefsStreamingCacheSizeMB : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "streamingCacheSizeMB",
    "getStreamingCacheSizeMB()I",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).streamingCacheSizeMB

    /**
     * toInt truncates: a Long above Int.MAX_VALUE wraps negative, so 2147483648 becomes
     * -2147483648.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).streamingCacheSizeMB = (value as Number).toInt()
    }
}
