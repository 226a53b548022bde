/*
 * Exposes AppPrefs.enableAutoDownloadOnBattery as a property reference object, so code holding
 * only an untyped receiver can read and write that Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.enableAutoDownloadOnBattery used by the Realm field map
internal object AppPrefsEnableAutoDownloadOnBattery : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "enableAutoDownloadOnBattery",
    "getEnableAutoDownloadOnBattery()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).enableAutoDownloadOnBattery

    /**
     * Value must be a non-null Boolean, or the cast throws before anything is stored.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).enableAutoDownloadOnBattery = value as Boolean
    }
}
