/*
 * Wraps SubscriptionsPrefs.feedsSorted as a mutable property reference that reads and writes it
 * with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedsSortedField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "feedsSorted", "getFeedsSorted()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).feedsSorted
    }

    /**
     * Any Number is narrowed by toInt, so a Long or Double is truncated.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).feedsSorted = (value as Number).toInt()
    }
}
