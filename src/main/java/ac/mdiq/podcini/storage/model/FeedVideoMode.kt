/*
 * Provides get and set access to Feed.videoMode through a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedVideoMode : MutablePropertyReference1Impl(Feed::class.java, "videoMode", "getVideoMode()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).videoMode
    }

    /**
     * Any Number is narrowed with toInt, so 1.9 stores 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).videoMode = (value as Number).toInt()
    }
}
