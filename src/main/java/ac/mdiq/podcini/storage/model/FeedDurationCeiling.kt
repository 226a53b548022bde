/*
 * Lets generic code read and update Feed.durationCeiling through a mutable property reference
 * keyed to its Int getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedDurationCeiling : MutablePropertyReference1Impl(Feed::class.java, "durationCeiling", "getDurationCeiling()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).durationCeiling
    }

    /**
     * A Double such as 30.8 truncates to 30 here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).durationCeiling = (value as Number).toInt()
    }
}
