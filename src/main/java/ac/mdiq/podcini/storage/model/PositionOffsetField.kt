/*
 * Wraps SubscriptionsPrefs.positionOffset as a mutable property reference that reads and writes it
 * with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PositionOffsetField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "positionOffset", "getPositionOffset()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).positionOffset
    }

    /**
     * Any Number is narrowed by toInt, so a Long or Double is truncated.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).positionOffset = (value as Number).toInt()
    }
}
