/*
 * Reads and writes a Feed's comment through untyped get and set, casting the receiver to Feed
 * first.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.comment].
 */
internal object FeedCommentProperty : MutablePropertyReference1Impl(Feed::class.java, "comment", "getComment()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).comment

    /**
     * This cast rejects null, so setting null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).comment = value as String
    }
}
