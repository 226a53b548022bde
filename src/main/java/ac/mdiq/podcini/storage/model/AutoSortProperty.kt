/*
 * Wraps the Boolean autoSort of a PlayQueue receiver as a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AutoSortProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "autoSort", "getAutoSort()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).autoSort
    }

    /**
     * Setting stores the flag only; nothing here sorts the queue.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).autoSort = value as Boolean
    }

}
