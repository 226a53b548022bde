/*
 * Wraps Feed.useEpisodeImage in a mutable property reference whose set requires a non-null
 * Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedUseEpisodeImage : MutablePropertyReference1Impl(Feed::class.java, "useEpisodeImage", "getUseEpisodeImage()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).useEpisodeImage
    }

    /**
     * Passing null or another type throws here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).useEpisodeImage = value as Boolean
    }
}
