/*
 * Reflective read-write handle for PlayQueue.previousName, a String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousNameProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousName", "getPreviousName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousName
    }

    /**
     * A null value throws here because the cast is to a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousName = value as String
    }
}
