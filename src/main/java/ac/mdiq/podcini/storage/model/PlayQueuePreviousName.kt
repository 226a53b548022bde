/*
 * Wraps the PlayQueue.previousName string in a mutable property reference, reading it with get and
 * writing it with set after casting receiver and value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousName : MutablePropertyReference1Impl(PlayQueue::class.java, "previousName", "getPreviousName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousName
    }
    /**
     * Casting to String rejects null and other types, so set cannot assign a null name.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousName = value as String
    }
}
