/*
 * Reads and writes AppPrefs.streamingCacheSizeMB through an untyped receiver, which must be an
 * AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object StreamingCacheSizeMBField : MutablePropertyReference1Impl(AppPrefs::class.java, "streamingCacheSizeMB", "getStreamingCacheSizeMB()I", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).streamingCacheSizeMB
    }
    /**
     * Any Number is narrowed with toInt, so a Long 512 is stored as the Int 512.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).streamingCacheSizeMB = (value as Number).toInt()
    }
}
