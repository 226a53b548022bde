/*
 * Reflective read-write handle for the Boolean PlayQueue.playInSequence flag.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePlayInSequenceProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "playInSequence", "getPlayInSequence()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playInSequence
    }

    /**
     * Only a non-null Boolean passes the cast, and null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playInSequence = value as Boolean
    }
}
