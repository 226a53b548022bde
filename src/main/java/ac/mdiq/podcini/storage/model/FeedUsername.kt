/*
 * Wraps Feed.username in a mutable property reference so generic code can read and assign it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedUsername : MutablePropertyReference1Impl(Feed::class.java, "username", "getUsername()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).username
    }

    /**
     * A null value fails the String cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).username = value as String
    }
}
