/*
 * Wraps Feed.acceptTinyEpisodes in a mutable property reference so generic code can read and write
 * it on any Feed.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedAcceptTinyEpisodes : MutablePropertyReference1Impl(Feed::class.java, "acceptTinyEpisodes", "getAcceptTinyEpisodes()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).acceptTinyEpisodes
    }

    /**
     * A null or non-Boolean value fails this cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).acceptTinyEpisodes = value as Boolean
    }
}
