/*
 * Wraps SubscriptionsPrefs.dateAscending as a mutable property reference that reads and writes it
 * with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DateAscendingField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "dateAscending", "getDateAscending()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).dateAscending
    }

    /**
     * A null or non-Boolean value fails this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).dateAscending = value as Boolean
    }
}
