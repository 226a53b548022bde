/*
 * Exposes PlayQueue.enqueueLocation as a mutable property reference, casting untyped arguments on
 * each get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the enqueueLocation property of PlayQueue.
 */
internal object PlayQueueEnqueueLocationProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "enqueueLocation", "getEnqueueLocation()I", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).enqueueLocation

    /**
     * Any Number is accepted through toInt; a Long outside the Int range keeps only its low 32
     * bits, so 3000000000L becomes -1294967296.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).enqueueLocation = (value as Number).toInt()
    }
}
