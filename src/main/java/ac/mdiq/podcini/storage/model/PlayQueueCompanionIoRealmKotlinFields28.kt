/*
 * Mutable property reference to PlayQueue.repeatQueue; get reads the flag and set overwrites it,
 * and a null value fails the non-null Boolean cast.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields28 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "repeatQueue", "getRepeatQueue()Z", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).repeatQueue

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).repeatQueue = value as Boolean
    }
}
