/*
 * A private reflective property reference for Episode.repeatTime, reading and writing the Long
 * through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeRepeatTimeRef : MutablePropertyReference1Impl(Episode::class.java, "repeatTime", "getRepeatTime()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).repeatTime
    }
    /**
     * Any Number is stored via toLong, and null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).repeatTime = (value as Number).toLong()
    }
}
