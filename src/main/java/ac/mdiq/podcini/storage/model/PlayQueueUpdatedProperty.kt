/*
 * Exposes PlayQueue.updated as a mutable property reference over untyped receivers and values.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the updated property of PlayQueue.
 */
internal object PlayQueueUpdatedProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "updated", "getUpdated()J", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).updated

    /**
     * Any Number is accepted and converted by toLong, so Int 5 stores 5L and Double 2.7 stores 2.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).updated = (value as Number).toLong()
    }
}
