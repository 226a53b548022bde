/*
 * Exposes PlayQueue.previousLinkedPlaylistId as a mutable property reference; get returns the
 * stored long, and set converts any numeric argument to Long before writing it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousLinkedPlaylistId : MutablePropertyReference1Impl(PlayQueue::class.java, "previousLinkedPlaylistId", "getPreviousLinkedPlaylistId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousLinkedPlaylistId
    }
    /**
     * The Number cast plus toLong accepts Int, Short or Long, so an Int 12 becomes 12L; anything
     * else throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousLinkedPlaylistId = (value as Number).toLong()
    }
}
