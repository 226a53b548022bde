/*
 * A private reflective property reference for Episode.startPosition; the descriptor
 * "getStartPosition()I" names an Int getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeStartPositionRef : MutablePropertyReference1Impl(Episode::class.java, "startPosition", "getStartPosition()I", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).startPosition
    }
    /**
     * toInt keeps only the low 32 bits of a Long, so 4294967301L is stored as 5.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).startPosition = (value as Number).toInt()
    }
}
