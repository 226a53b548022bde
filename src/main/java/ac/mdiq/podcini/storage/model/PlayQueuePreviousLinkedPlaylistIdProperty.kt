/*
 * Reflective read-write handle for PlayQueue.previousLinkedPlaylistId, read and written on
 * whatever PlayQueue is passed as the receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousLinkedPlaylistIdProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousLinkedPlaylistId", "getPreviousLinkedPlaylistId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousLinkedPlaylistId
    }

    /**
     * Any Number is narrowed or widened through toLong before it is stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousLinkedPlaylistId = (value as Number).toLong()
    }
}
