/*
 * Reads and writes Episode.playbackCompletionTime, a long per the J descriptor, through a property
 * reference that takes Any receivers.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_63: MutablePropertyReference1Impl(
    Episode::class.java,
    "playbackCompletionTime",
    "getPlaybackCompletionTime()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).playbackCompletionTime
    }

    /**
     * An Int such as 0 becomes 0L through toLong.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).playbackCompletionTime = (value as Number).toLong()
    }
}
