/*
 * Mutable property reference to PlayQueue.id; set accepts any Number and widens it with toLong, so
 * an Int 7 is stored as 7L.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields1 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "id", "getId()J", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).id

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).id = (value as Number).toLong()
    }
}
