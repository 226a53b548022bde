/*
 * Mutable property reference to PlayQueue.enqueueLocation; set converts any Number with toInt, so
 * a Double 2.7 would be stored as 2.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields31 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "enqueueLocation", "getEnqueueLocation()I", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).enqueueLocation

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).enqueueLocation = (value as Number).toInt()
    }
}
