/*
 * Untyped accessor for a Feed's nullable type string, casting the receiver to Feed on each call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.type].
 */
internal object FeedTypeProperty : MutablePropertyReference1Impl(Feed::class.java, "type", "getType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).type

    /**
     * Null is stored as is.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).type = value as String?
    }
}
