/*
 * Gives property-reference access to the PlayQueue.undoAvailable flag, casting the receiver to
 * PlayQueue and the written value to Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueUndoAvailable : MutablePropertyReference1Impl(PlayQueue::class.java, "undoAvailable", "getUndoAvailable()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).undoAvailable
    }
    /**
     * A null or non-Boolean argument makes this cast throw, so the flag is never set to null.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).undoAvailable = value as Boolean
    }
}
