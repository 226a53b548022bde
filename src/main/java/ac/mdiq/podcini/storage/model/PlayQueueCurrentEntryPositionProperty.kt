/*
 * Reflective read-write handle for PlayQueue.currentEntryPosition, a Long.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueueCurrentEntryPositionProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "currentEntryPosition", "getCurrentEntryPosition()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).currentEntryPosition
    }

    /**
     * toLong drops any fraction, so a Double of 1500.7 is stored as 1500.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).currentEntryPosition = (value as Number).toLong()
    }
}
