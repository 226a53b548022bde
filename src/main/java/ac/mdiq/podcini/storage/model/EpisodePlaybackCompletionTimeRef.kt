/*
 * A private reflective property reference for Episode.playbackCompletionTime, reading and writing
 * the Long through untyped get and set on an Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodePlaybackCompletionTimeRef : MutablePropertyReference1Impl(Episode::class.java, "playbackCompletionTime", "getPlaybackCompletionTime()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).playbackCompletionTime
    }
    /**
     * Any Number is converted with toLong, so an Int 3 is stored as 3L; null fails.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).playbackCompletionTime = (value as Number).toLong()
    }
}
