/*
 * Wraps Feed.durationFloor in a mutable property reference; get returns the boxed Int and set
 * writes it back.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedDurationFloor : MutablePropertyReference1Impl(Feed::class.java, "durationFloor", "getDurationFloor()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).durationFloor
    }

    /**
     * A non-Number value throws before anything is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).durationFloor = (value as Number).toInt()
    }
}
