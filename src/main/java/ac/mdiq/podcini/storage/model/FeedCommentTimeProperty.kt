/*
 * Gives untyped read and write access to a Feed's commentTime, which is a Long per the getter
 * signature string.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.commentTime].
 */
internal object FeedCommentTimeProperty : MutablePropertyReference1Impl(Feed::class.java, "commentTime", "getCommentTime()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).commentTime

    /**
     * Any Number is accepted and converted, so Int 5 is stored as 5L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).commentTime = (value as Number).toLong()
    }
}
