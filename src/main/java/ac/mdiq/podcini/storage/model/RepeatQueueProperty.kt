/*
 * Reads and writes PlayQueue.repeatQueue through the receiver-based calls of a one-parameter
 * mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RepeatQueueProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "repeatQueue", "getRepeatQueue()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).repeatQueue
    }

    /**
     * Boolean values only; a boxed Boolean from generic code is unboxed by this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).repeatQueue = value as Boolean
    }

}
