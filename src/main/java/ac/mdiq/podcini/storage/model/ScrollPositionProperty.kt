/*
 * Reads and writes the Int scrollPosition of a PlayQueue through the untyped receiver and value of
 * a property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ScrollPositionProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "scrollPosition", "getScrollPosition()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).scrollPosition
    }

    /**
     * Any Number works, so a Long 120 is stored as 120; out-of-range Longs wrap.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).scrollPosition = (value as Number).toInt()
    }

}
