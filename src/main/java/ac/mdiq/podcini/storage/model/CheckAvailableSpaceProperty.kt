/*
 * Exposes AppPrefs.checkAvailableSpace as a mutable property reference, and a receiver that is not
 * AppPrefs throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CheckAvailableSpaceProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "checkAvailableSpace", "getCheckAvailableSpace()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).checkAvailableSpace
    }

    /**
     * The value must be a non-null Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).checkAvailableSpace = value as Boolean
    }
}
