/*
 * A private reflective property reference for Episode.timeSpentOnStart, giving untyped read and
 * write access to that Long field of an Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeTimeSpentOnStartRef : MutablePropertyReference1Impl(Episode::class.java, "timeSpentOnStart", "getTimeSpentOnStart()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).timeSpentOnStart
    }
    /**
     * Accepts any Number through toLong; a null value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).timeSpentOnStart = (value as Number).toLong()
    }
}
