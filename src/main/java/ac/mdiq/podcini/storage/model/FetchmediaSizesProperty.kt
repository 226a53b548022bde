/*
 * Exposes AppPrefs.fetchmediaSizes as a mutable property reference for generic preference reads
 * and writes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FetchmediaSizesProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "fetchmediaSizes", "getFetchmediaSizes()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).fetchmediaSizes
    }

    /**
     * Null or non-Boolean values throw on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).fetchmediaSizes = value as Boolean
    }
}
