/*
 * Mutable property reference to PlayQueue.previousContinuous; get boxes the Boolean into Any?, and
 * set unboxes it again after casting both the receiver and the value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields25 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "previousContinuous", "getPreviousContinuous()Z", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).previousContinuous

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).previousContinuous = value as Boolean
    }
}
