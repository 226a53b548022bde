/*
 * Reflective read-write handle for the Long PlayQueue.previousCurrentId.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousCurrentIdProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousCurrentId", "getPreviousCurrentId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousCurrentId
    }

    /**
     * Any Number is accepted and converted with toLong, so an Int id of 42 is stored as 42L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousCurrentId = (value as Number).toLong()
    }
}
