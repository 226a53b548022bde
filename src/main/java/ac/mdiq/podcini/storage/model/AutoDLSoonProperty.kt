/*
 * Mutable property reference for Feed.autoDLSoon; set casts the value to Boolean, so a null or
 * non-Boolean value throws instead of being stored.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AutoDLSoonProperty : MutablePropertyReference1Impl(Feed::class.java, "autoDLSoon", "getAutoDLSoon()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).autoDLSoon
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).autoDLSoon = value as Boolean
    }
}
