/*
 * Exposes AppPrefs.enableAutoDownloadOnBattery as a mutable property reference, and both accessors
 * cast the receiver to AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EnableAutoDownloadOnBatteryProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "enableAutoDownloadOnBattery", "getEnableAutoDownloadOnBattery()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).enableAutoDownloadOnBattery
    }

    /**
     * Only a non-null Boolean is accepted, and anything else throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).enableAutoDownloadOnBattery = value as Boolean
    }
}
