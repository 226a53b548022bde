/*
 * Exposes Feed.sortInfo through a mutable property reference so generic code can get or set it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedSortInfo : MutablePropertyReference1Impl(Feed::class.java, "sortInfo", "getSortInfo()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).sortInfo
    }

    /**
     * Null and non-String values throw at this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).sortInfo = value as String
    }
}
