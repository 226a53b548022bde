package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.episodeCleanup used by the Realm field map
internal object AppPrefsEpisodeCleanup : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "episodeCleanup",
    "getEpisodeCleanup()Ljava/lang/String;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).episodeCleanup

    /**
     * Value must be a non-null String; null or any other type throws instead of being stored.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).episodeCleanup = value as String
    }
}
