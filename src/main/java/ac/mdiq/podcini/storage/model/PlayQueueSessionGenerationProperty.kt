/*
 * Reflective read-write handle for PlayQueue.sessionGeneration, a Long.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueueSessionGenerationProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "sessionGeneration", "getSessionGeneration()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).sessionGeneration
    }

    /**
     * Accepts any Number and widens or truncates it with toLong, so an Int 3 stores 3L and a
     * Double 2.9 stores 2L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).sessionGeneration = (value as Number).toLong()
    }
}
