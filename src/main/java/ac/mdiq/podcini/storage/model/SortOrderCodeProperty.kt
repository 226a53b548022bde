/*
 * Property reference for the Int sortOrderCode of PlayQueue, reading it boxed and writing it from
 * any Number.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SortOrderCodeProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "sortOrderCode", "getSortOrderCode()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).sortOrderCode
    }

    /**
     * The code is stored as given after toInt; no check is made that it is a known order.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).sortOrderCode = (value as Number).toInt()
    }

}
