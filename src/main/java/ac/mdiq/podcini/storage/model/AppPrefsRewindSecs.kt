package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.rewindSecs used by the Realm field map
internal object AppPrefsRewindSecs : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "rewindSecs",
    "getRewindSecs()I",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).rewindSecs

    /**
     * Negative or zero values are stored as given; toInt truncates fractions, so 10.5 becomes 10.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).rewindSecs = (value as Number).toInt()
    }
}
