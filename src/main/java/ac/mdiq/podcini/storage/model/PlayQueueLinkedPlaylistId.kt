/*
 * Provides reflective get and set for PlayQueue.linkedPlaylistId, a long according to the J in the
 * getter descriptor, through a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueLinkedPlaylistId : MutablePropertyReference1Impl(PlayQueue::class.java, "linkedPlaylistId", "getLinkedPlaylistId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).linkedPlaylistId
    }
    /**
     * Any Number is accepted and widened, so an Int 7 is stored as 7L; a non-numeric value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).linkedPlaylistId = (value as Number).toLong()
    }
}
