/*
 * Mutable property reference to PlayQueue.undoAvailable; set unboxes the value as Boolean, so
 * passing a String such as "true" throws instead of converting.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields18 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "undoAvailable", "getUndoAvailable()Z", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).undoAvailable

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).undoAvailable = value as Boolean
    }
}
