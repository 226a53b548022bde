/*
 * Exposes AppPrefs.autoUpdateInterval as a mutable property reference, and get returns the stored
 * Int.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AutoUpdateIntervalProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "autoUpdateInterval", "getAutoUpdateInterval()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).autoUpdateInterval
    }

    /**
     * Accepts any Number and drops the fraction, so Double 2.9 becomes 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).autoUpdateInterval = (value as Number).toInt()
    }
}
