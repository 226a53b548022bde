/*
 * Exposes PlayQueue.sortOrderCode as a mutable property reference with untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the sortOrderCode property of PlayQueue.
 */
internal object PlayQueueSortOrderCodeProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "sortOrderCode", "getSortOrderCode()I", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).sortOrderCode

    /**
     * Any Number is converted with toInt, so Double 2.9 stores 2 and Long values wrap to 32 bits.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).sortOrderCode = (value as Number).toInt()
    }
}
