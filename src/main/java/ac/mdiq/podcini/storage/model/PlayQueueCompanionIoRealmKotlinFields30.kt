/*
 * Mutable property reference to PlayQueue.updated; set widens or truncates any Number with toLong,
 * so an Int 1000 is stored as 1000L.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields30 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "updated", "getUpdated()J", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).updated

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).updated = (value as Number).toLong()
    }
}
