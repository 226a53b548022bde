/*
 * Provides get and set access to Feed.playSpeed through a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedPlaySpeed : MutablePropertyReference1Impl(Feed::class.java, "playSpeed", "getPlaySpeed()F", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).playSpeed
    }

    /**
     * toFloat lets callers pass an Int or a Double, so 2 becomes 2.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).playSpeed = (value as Number).toFloat()
    }
}
