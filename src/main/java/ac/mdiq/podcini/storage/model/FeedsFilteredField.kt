/*
 * Wraps SubscriptionsPrefs.feedsFiltered as a mutable property reference that reads and writes it
 * with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedsFilteredField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "feedsFiltered", "getFeedsFiltered()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).feedsFiltered
    }

    /**
     * Any Number is narrowed by toInt, so a Long or Double is truncated.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).feedsFiltered = (value as Number).toInt()
    }
}
