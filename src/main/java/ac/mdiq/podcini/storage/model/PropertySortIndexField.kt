/*
 * Wraps SubscriptionsPrefs.propertySortIndex as a mutable property reference that reads and writes
 * it with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PropertySortIndexField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "propertySortIndex", "getPropertySortIndex()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).propertySortIndex
    }

    /**
     * Any Number is narrowed by toInt, so a Long or Double is truncated.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).propertySortIndex = (value as Number).toInt()
    }
}
