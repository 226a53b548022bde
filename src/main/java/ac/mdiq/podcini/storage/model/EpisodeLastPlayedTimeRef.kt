/*
 * A private reflective property reference for Episode.lastPlayedTime, reading and writing the Long
 * through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeLastPlayedTimeRef : MutablePropertyReference1Impl(Episode::class.java, "lastPlayedTime", "getLastPlayedTime()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).lastPlayedTime
    }
    /**
     * Accepts any Number and converts it with toLong; a receiver that is not an Episode throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).lastPlayedTime = (value as Number).toLong()
    }
}
