/*
 * Wraps Feed.useWideLayout in a mutable property reference that gets and sets the flag on a Feed.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedUseWideLayout : MutablePropertyReference1Impl(Feed::class.java, "useWideLayout", "getUseWideLayout()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).useWideLayout
    }

    /**
     * A null or non-Boolean input throws before assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).useWideLayout = value as Boolean
    }
}
