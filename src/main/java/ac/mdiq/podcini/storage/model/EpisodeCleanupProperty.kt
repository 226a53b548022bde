/*
 * Exposes AppPrefs.episodeCleanup, a nullable String, as a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EpisodeCleanupProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "episodeCleanup", "getEpisodeCleanup()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).episodeCleanup
    }

    /**
     * Unlike the other String setters here, this one accepts and stores null, while non-String
     * values still throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).episodeCleanup = value as String?
    }
}
