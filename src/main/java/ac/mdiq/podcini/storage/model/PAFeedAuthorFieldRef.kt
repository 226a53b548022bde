/*
 * Exposes PAFeed.author as a mutable property reference: get casts the receiver to PAFeed and
 * returns author, set casts the value to String and assigns it, so a null or non-String value
 * throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedAuthorFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "author", "getAuthor()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).author
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).author = value as String
    }
}
