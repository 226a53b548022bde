/*
 * Exposes Feed.author as an untyped get and set pair; the receiver must be a Feed, or the cast
 * throws ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.author].
 */
internal object FeedAuthorProperty : MutablePropertyReference1Impl(Feed::class.java, "author", "getAuthor()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).author

    /**
     * Null is allowed here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).author = value as String?
    }
}
