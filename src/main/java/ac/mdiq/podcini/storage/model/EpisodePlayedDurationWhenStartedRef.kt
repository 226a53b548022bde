/*
 * A private reflective property reference for Episode.playedDurationWhenStarted, giving untyped
 * read and write access to that Int field of an Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodePlayedDurationWhenStartedRef : MutablePropertyReference1Impl(Episode::class.java, "playedDurationWhenStarted", "getPlayedDurationWhenStarted()I", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).playedDurationWhenStarted
    }
    /**
     * Any Number is narrowed or widened to Int by toInt, and null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).playedDurationWhenStarted = (value as Number).toInt()
    }
}
