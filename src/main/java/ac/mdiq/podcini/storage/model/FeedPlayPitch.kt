/*
 * Wraps Feed.playPitch in a mutable property reference matching its Float getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedPlayPitch : MutablePropertyReference1Impl(Feed::class.java, "playPitch", "getPlayPitch()F", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).playPitch
    }

    /**
     * Any Number is accepted and narrowed with toFloat, so Double 1.25 becomes 1.25f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).playPitch = (value as Number).toFloat()
    }
}
