/*
 * Reflective read-write handle for PlayQueue.previousPosition, an Int.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousPositionProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPosition", "getPreviousPosition()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPosition
    }

    /**
     * Any Number is narrowed with toInt, so a Long 7 stores 7 and any fraction is dropped.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPosition = (value as Number).toInt()
    }
}
