/*
 * Mutable property reference to PlayQueue.previousCurrentId; set accepts any Number and converts
 * it with toLong, so a Double 3.9 would be stored as 3.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields22 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "previousCurrentId", "getPreviousCurrentId()J", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).previousCurrentId

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).previousCurrentId = (value as Number).toLong()
    }
}
