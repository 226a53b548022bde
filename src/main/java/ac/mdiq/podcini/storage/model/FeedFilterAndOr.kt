/*
 * Exposes Feed.filterAndOr through a mutable property reference, letting generic code read or
 * replace the String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedFilterAndOr : MutablePropertyReference1Impl(Feed::class.java, "filterAndOr", "getFilterAndOr()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).filterAndOr
    }

    /**
     * A receiver that is not a Feed throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).filterAndOr = value as String
    }
}
