/*
 * Exposes Feed.useMuxedVideo as a mutable property reference for generic reads and writes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedUseMuxedVideo : MutablePropertyReference1Impl(Feed::class.java, "useMuxedVideo", "getUseMuxedVideo()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).useMuxedVideo
    }

    /**
     * The value must be a non-null Boolean, or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).useMuxedVideo = value as Boolean
    }
}
