/*
 * Reflective read-write handle for PlayQueue.previousContinuous, declared Boolean by the Z in its
 * getter descriptor.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Get and set both cast the receiver, so a receiver that is not a PlayQueue throws.
 */
private object PlayQueuePreviousContinuousProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousContinuous", "getPreviousContinuous()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousContinuous
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousContinuous = value as Boolean
    }
}
