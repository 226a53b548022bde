/*
 * Untyped get and set for a Feed's medium string; a receiver of any other type throws
 * ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.medium].
 */
internal object FeedMediumProperty : MutablePropertyReference1Impl(Feed::class.java, "medium", "getMedium()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).medium

    /**
     * Null is accepted and stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).medium = value as String?
    }
}
