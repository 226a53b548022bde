/*
 * Mutable property reference to PlayQueue.playInSequence; set writes a Boolean, and any receiver
 * other than a PlayQueue makes the cast throw.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields27 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "playInSequence", "getPlayInSequence()Z", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).playInSequence

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).playInSequence = value as Boolean
    }
}
