/*
 * Reflective get and set for PAFeed.reviews. The setter takes any Number and narrows it with
 * toInt, so a Double 7.9 is stored as 7, and a receiver that is not a PAFeed throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedReviewsFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "reviews", "getReviews()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).reviews
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).reviews = (value as Number).toInt()
    }
}
