/*
 * Wraps SubscriptionsPrefs.showArchived as a mutable property reference that reads and writes it
 * with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ShowArchivedField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "showArchived", "getShowArchived()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).showArchived
    }

    /**
     * A null or non-Boolean value fails this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).showArchived = value as Boolean
    }
}
