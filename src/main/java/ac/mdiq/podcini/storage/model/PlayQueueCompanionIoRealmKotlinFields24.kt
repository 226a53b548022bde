/*
 * Mutable property reference to PlayQueue.previousRepeat; set needs an actual Boolean, so numeric
 * values such as 0 or 1 fail the cast.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields24 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "previousRepeat", "getPreviousRepeat()Z", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).previousRepeat

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).previousRepeat = value as Boolean
    }
}
