/*
 * Wraps Feed.filterString in a mutable property reference whose get and set both cast the receiver
 * to Feed.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedFilterString : MutablePropertyReference1Impl(Feed::class.java, "filterString", "getFilterString()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).filterString
    }

    /**
     * Only a non-null String passes this cast, and anything else throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).filterString = value as String
    }
}
