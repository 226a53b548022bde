/*
 * Wraps SubscriptionsPrefs.downlaodedSortIndex, keeping that spelling, as a mutable property
 * reference read and written with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DownlaodedSortIndexField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "downlaodedSortIndex", "getDownlaodedSortIndex()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).downlaodedSortIndex
    }

    /**
     * Any Number is narrowed by toInt, so a Long or Double is truncated.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).downlaodedSortIndex = (value as Number).toInt()
    }
}
