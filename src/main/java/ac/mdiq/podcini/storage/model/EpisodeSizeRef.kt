/*
 * A private reflective property reference for Episode.size, reading and writing the Long through
 * untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeSizeRef : MutablePropertyReference1Impl(Episode::class.java, "size", "getSize()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Episode).size
    }
    /**
     * Any Number becomes a Long, and null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).size = (value as Number).toLong()
    }
}
