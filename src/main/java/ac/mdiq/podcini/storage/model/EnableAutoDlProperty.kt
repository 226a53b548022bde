/*
 * Exposes AppPrefs.enableAutoDl as a mutable property reference whose get and set forward to the
 * field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EnableAutoDlProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "enableAutoDl", "getEnableAutoDl()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).enableAutoDl
    }

    /**
     * Throws on a null or non-Boolean value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).enableAutoDl = value as Boolean
    }
}
