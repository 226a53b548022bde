/*
 * Wraps Feed.sortOrderCode in a mutable property reference bound to its Int getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedSortOrderCode : MutablePropertyReference1Impl(Feed::class.java, "sortOrderCode", "getSortOrderCode()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).sortOrderCode
    }

    /**
     * Accepts any Number, and a Long is narrowed with toInt before assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).sortOrderCode = (value as Number).toInt()
    }
}
