package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.skipSilence used by the Realm field map
internal object AppPrefsSkipSilence : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "skipSilence",
    "getSkipSilence()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).skipSilence

    /**
     * Strict Boolean cast: null or any non-Boolean value throws, and skipSilence stays unchanged.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).skipSilence = value as Boolean
    }
}
