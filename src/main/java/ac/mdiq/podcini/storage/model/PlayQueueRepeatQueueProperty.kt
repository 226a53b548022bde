/*
 * Exposes PlayQueue.repeatQueue as a mutable property reference that reads and writes it through
 * untyped arguments.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the repeatQueue property of PlayQueue.
 */
internal object PlayQueueRepeatQueueProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "repeatQueue", "getRepeatQueue()Z", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).repeatQueue

    /**
     * The receiver must be a PlayQueue and the value a Boolean; anything else throws on the cast.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).repeatQueue = value as Boolean
    }
}
