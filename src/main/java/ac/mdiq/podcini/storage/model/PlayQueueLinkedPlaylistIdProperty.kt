/*
 * Reflective read-write handle for PlayQueue.linkedPlaylistId. Both get and set cast the untyped
 * receiver to PlayQueue, so any other receiver throws ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueueLinkedPlaylistIdProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "linkedPlaylistId", "getLinkedPlaylistId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).linkedPlaylistId
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).linkedPlaylistId = (value as Number).toLong()
    }
}
