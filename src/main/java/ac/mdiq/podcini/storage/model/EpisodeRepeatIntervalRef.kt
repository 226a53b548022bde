/*
 * A private reflective property reference for Episode.repeatInterval, giving untyped read and
 * write access to that Long field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeRepeatIntervalRef : MutablePropertyReference1Impl(Episode::class.java, "repeatInterval", "getRepeatInterval()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).repeatInterval
    }
    /**
     * Accepts any Number through toLong; a receiver that is not an Episode throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).repeatInterval = (value as Number).toLong()
    }
}
