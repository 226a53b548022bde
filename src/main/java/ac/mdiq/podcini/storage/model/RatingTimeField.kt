/*
 * Mutable property reference to the Long Episode.ratingTime, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object RatingTimeField : MutablePropertyReference1Impl(Episode::class.java, "ratingTime", "getRatingTime()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).ratingTime
    /**
     * Any Number converts, e.g. Int 5 becomes 5L.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).ratingTime = (value as Number).toLong() }
}
