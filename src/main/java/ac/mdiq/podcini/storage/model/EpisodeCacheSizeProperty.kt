/*
 * Exposes AppPrefs.episodeCacheSize as a mutable property reference, and get returns the stored
 * Int.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EpisodeCacheSizeProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "episodeCacheSize", "getEpisodeCacheSize()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).episodeCacheSize
    }

    /**
     * Any Number is cut to an Int, so Float 5.7 becomes 5.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).episodeCacheSize = (value as Number).toInt()
    }
}
