/*
 * Wraps SubscriptionsPrefs.feedsFilter as a mutable property reference that reads and writes the
 * String with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedsFilterField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "feedsFilter", "getFeedsFilter()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).feedsFilter
    }

    /**
     * A null or non-String value fails this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).feedsFilter = value as String
    }
}
