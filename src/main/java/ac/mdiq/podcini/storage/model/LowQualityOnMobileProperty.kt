/*
 * Wraps AppPrefs.lowQualityOnMobile as a mutable property reference for code that reads and writes
 * preferences generically.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LowQualityOnMobileProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "lowQualityOnMobile", "getLowQualityOnMobile()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).lowQualityOnMobile
    }

    /**
     * Null or non-Boolean values fail the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).lowQualityOnMobile = value as Boolean
    }
}
