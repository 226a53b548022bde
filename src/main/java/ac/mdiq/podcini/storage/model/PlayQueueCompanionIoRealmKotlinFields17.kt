/*
 * Mutable property reference to PlayQueue.originName; get reads the current String and set
 * overwrites it, and each call first casts the receiver to PlayQueue.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields17 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "originName", "getOriginName()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).originName

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).originName = value as String
    }
}
