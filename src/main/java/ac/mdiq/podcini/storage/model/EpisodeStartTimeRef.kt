/*
 * A private reflective property reference for Episode.startTime, reading and writing the Long
 * through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeStartTimeRef : MutablePropertyReference1Impl(Episode::class.java, "startTime", "getStartTime()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).startTime
    }
    /**
     * Any Number is converted with toLong, so an Int 7 is stored as 7L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).startTime = (value as Number).toLong()
    }
}
