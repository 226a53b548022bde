/*
 * Reflective read-write handle for the Long PlayQueue.currentEntryId, read and written on an
 * untyped PlayQueue receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueueCurrentEntryIdProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "currentEntryId", "getCurrentEntryId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).currentEntryId
    }

    /**
     * Converts any Number with toLong before storing it.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).currentEntryId = (value as Number).toLong()
    }
}
