/*
 * A private reflective property reference for Episode.downloadTime; the descriptor
 * "getDownloadTime()J" names a getter that returns Long.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeDownloadTimeRef : MutablePropertyReference1Impl(Episode::class.java, "downloadTime", "getDownloadTime()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).downloadTime
    }
    /**
     * Any Number is converted, so an Int 5 is stored as 5L; null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).downloadTime = (value as Number).toLong()
    }
}
