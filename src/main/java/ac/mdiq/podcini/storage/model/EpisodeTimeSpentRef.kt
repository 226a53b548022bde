/*
 * A private reflective property reference for Episode.timeSpent, giving untyped access to that
 * Long field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeTimeSpentRef : MutablePropertyReference1Impl(Episode::class.java, "timeSpent", "getTimeSpent()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).timeSpent
    }
    /**
     * Accepts any Number through toLong; a receiver that is not an Episode throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).timeSpent = (value as Number).toLong()
    }
}
