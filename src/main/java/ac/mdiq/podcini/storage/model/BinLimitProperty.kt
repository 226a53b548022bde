/*
 * Exposes the Int binLimit of a PlayQueue receiver through a mutable property reference's get and
 * set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BinLimitProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "binLimit", "getBinLimit()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).binLimit
    }

    /**
     * No bound is applied; a Number of 0 or a negative value is stored as is.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).binLimit = (value as Number).toInt()
    }

}
