package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.episodeCacheSize used by the Realm field map
internal object AppPrefsEpisodeCacheSize : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "episodeCacheSize",
    "getEpisodeCacheSize()I",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).episodeCacheSize

    /**
     * Any Number is narrowed by toInt, so a Double 2.9 is stored as 2 and large Longs wrap.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).episodeCacheSize = (value as Number).toInt()
    }
}
