/*
 * Exposes AppPrefs.useAdaptiveProgressUpdate as a mutable property reference whose get and set
 * forward directly to that field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UseAdaptiveProgressUpdateProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "useAdaptiveProgressUpdate", "getUseAdaptiveProgressUpdate()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).useAdaptiveProgressUpdate
    }

    /**
     * Throws when value is null or not a Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).useAdaptiveProgressUpdate = value as Boolean
    }
}
