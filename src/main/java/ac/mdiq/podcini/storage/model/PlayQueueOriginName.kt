/*
 * Wraps PlayQueue.originName in a mutable property reference, casting the untyped receiver to
 * PlayQueue for both reading and writing the name string.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueOriginName : MutablePropertyReference1Impl(PlayQueue::class.java, "originName", "getOriginName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).originName
    }
    /**
     * A null or non-String value throws from this cast, so originName is never set to null here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).originName = value as String
    }
}
