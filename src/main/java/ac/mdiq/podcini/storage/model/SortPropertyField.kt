/*
 * Wraps SubscriptionsPrefs.sortProperty as a mutable property reference that reads and writes the
 * String with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SortPropertyField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "sortProperty", "getSortProperty()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).sortProperty
    }

    /**
     * A null or non-String value fails this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).sortProperty = value as String
    }
}
