/*
 * Mutable property reference for SubscriptionsPrefs.id, whose get and set cast the untyped
 * receiver before touching the Long field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SubscriptionsPrefsIdRef : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "id", "getId()J", 0) {
    public override fun get(receiver: Any?): Long {
        return (receiver as SubscriptionsPrefs).id
    }

    /**
     * Any Number is accepted and converted, so an Int 5 is stored as 5L.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).id = (value as Number).toLong()
    }
}
