/*
 * Mutable property reference for the Long Episode.playbackCompletionTime; set converts any Number
 * with toLong, so an Int 0 becomes 0L, while null makes the cast throw.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlaybackCompletionTimeProperty : MutablePropertyReference1Impl(Episode::class.java, "playbackCompletionTime",
        "getPlaybackCompletionTime()J", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .playbackCompletionTime
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).playbackCompletionTime = (value as Number).toLong()
    }
}
