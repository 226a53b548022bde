/*
 * Exposes PlayQueue.binLimit as a mutable property reference with untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the binLimit property of PlayQueue.
 */
internal object PlayQueueBinLimitProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "binLimit", "getBinLimit()I", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).binLimit

    /**
     * Any Number is converted with toInt, so Long 3000000000 wraps to -1294967296.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).binLimit = (value as Number).toInt()
    }
}
