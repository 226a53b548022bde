/*
 * A private reflective property reference for Episode.playedDuration, reading and writing the Int
 * through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodePlayedDurationRef : MutablePropertyReference1Impl(Episode::class.java, "playedDuration", "getPlayedDuration()I", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).playedDuration
    }
    /**
     * A Double 12.9 would be stored as 12, because toInt truncates.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).playedDuration = (value as Number).toInt()
    }
}
