/*
 * Wraps Feed.sortValue, a Long, in a mutable property reference for generic access.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedSortValue : MutablePropertyReference1Impl(Feed::class.java, "sortValue", "getSortValue()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).sortValue
    }

    /**
     * toLong widens an Int such as 3 to 3L, so Int callers work too.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).sortValue = (value as Number).toLong()
    }
}
