/*
 * Wraps Feed.endingSkip as a mutable property reference that reads and writes the Int on a given
 * Feed.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedEndingSkip : MutablePropertyReference1Impl(Feed::class.java, "endingSkip", "getEndingSkip()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).endingSkip
    }

    /**
     * Any Number works, and a Float 4.5 is stored as 4.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).endingSkip = (value as Number).toInt()
    }
}
