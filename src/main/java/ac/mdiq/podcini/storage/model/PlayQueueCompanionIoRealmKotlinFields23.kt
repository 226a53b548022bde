/*
 * Mutable property reference to PlayQueue.previousPosition; set converts any Number with toInt, so
 * a Long keeps only its low 32 bits, and 4294967297L becomes 1.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields23 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "previousPosition", "getPreviousPosition()I", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).previousPosition

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).previousPosition = (value as Number).toInt()
    }
}
