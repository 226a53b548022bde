/*
 * A private reflective property reference for Episode.forceVideo, a primitive Boolean, as "()Z"
 * shows.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeForceVideoRef : MutablePropertyReference1Impl(Episode::class.java, "forceVideo", "getForceVideo()Z", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).forceVideo
    }
    /**
     * The cast is to a non-null Boolean, so passing null throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).forceVideo = value as Boolean
    }
}
