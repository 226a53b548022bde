/*
 * Wraps SubscriptionsPrefs.timeSortIndex as a mutable property reference that reads and writes it
 * with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TimeSortIndexField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "timeSortIndex", "getTimeSortIndex()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).timeSortIndex
    }

    /**
     * Any Number is narrowed by toInt, so a Long or Double is truncated.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).timeSortIndex = (value as Number).toInt()
    }
}
