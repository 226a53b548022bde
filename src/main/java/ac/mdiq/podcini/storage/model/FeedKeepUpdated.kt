/*
 * Wraps Feed.keepUpdated in a mutable property reference so the flag can be changed generically.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedKeepUpdated : MutablePropertyReference1Impl(Feed::class.java, "keepUpdated", "getKeepUpdated()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).keepUpdated
    }

    /**
     * A null or non-Boolean value throws at this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).keepUpdated = value as Boolean
    }
}
