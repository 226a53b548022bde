/*
 * Singleton accessor that reads and writes a Feed's Int rating through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.rating].
 */
internal object FeedRatingProperty : MutablePropertyReference1Impl(Feed::class.java, "rating", "getRating()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).rating

    /**
     * Any Number works here; 4.8 becomes 4 through toInt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).rating = (value as Number).toInt()
    }
}
