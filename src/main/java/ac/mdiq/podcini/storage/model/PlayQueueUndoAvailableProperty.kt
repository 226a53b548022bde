/*
 * Reflective read-write handle for the Boolean PlayQueue.undoAvailable flag. Get and set both
 * require a PlayQueue receiver, and set also requires a non-null Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueueUndoAvailableProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "undoAvailable", "getUndoAvailable()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).undoAvailable
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).undoAvailable = value as Boolean
    }
}
