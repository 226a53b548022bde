/*
 * Property references for the id fields of SubscriptionLog and SubscriptionsPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.reflect.KMutableProperty1

/**
 * Forwards every call to SubscriptionLog::id, the same target that PrimaryKeyIdField uses.
 */
object IdField : KMutableProperty1<SubscriptionLog, Long> by SubscriptionLog::id

/**
 * Built by hand rather than by delegation; the JVM signature string describes a getter that
 * returns a long.
 */
internal object IdFieldOfSubscriptionsPrefs : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "id", "getId()J", 0) {
    /**
     * The receiver is cast unchecked, so any object that is not a SubscriptionsPrefs throws
     * ClassCastException.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).id
    }

    /**
     * Any Number is accepted and narrowed with toLong, so an Int such as 5 is stored as 5L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).id = (value as Number).toLong()
    }
}
