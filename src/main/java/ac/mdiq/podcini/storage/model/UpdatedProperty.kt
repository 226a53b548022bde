/*
 * Exposes the long updated field of a PlayQueue receiver as a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatedProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "updated", "getUpdated()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).updated
    }

    /**
     * Number input is widened, so an Int 0 becomes 0L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).updated = (value as Number).toLong()
    }

}
