/*
 * Wraps the long PlayQueue.sessionGeneration in a mutable property reference, converting whatever
 * numeric value is passed to set into a Long.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueSessionGeneration : MutablePropertyReference1Impl(PlayQueue::class.java, "sessionGeneration", "getSessionGeneration()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).sessionGeneration
    }
    /**
     * Using Number rather than Long lets a boxed Int such as 3 be stored as 3L; a non-Number value
     * throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).sessionGeneration = (value as Number).toLong()
    }
}
