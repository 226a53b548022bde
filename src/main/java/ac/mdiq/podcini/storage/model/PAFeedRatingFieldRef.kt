/*
 * Reflective get and set for PAFeed.rating. The setter converts any Number with toFloat, so a
 * Double 4.25 is kept exactly, while large Long values or long fractions lose precision.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedRatingFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "rating", "getRating()F", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).rating
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).rating = (value as Number).toFloat()
    }
}
