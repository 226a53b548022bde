/*
 * Exposes PlayQueue.scrollPosition as a mutable property reference that reads and writes through
 * untyped arguments.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the scrollPosition property of PlayQueue.
 */
internal object PlayQueueScrollPositionProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "scrollPosition", "getScrollPosition()I", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).scrollPosition

    /**
     * Any Number is accepted through toInt, so Float 12.8 stores 12.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).scrollPosition = (value as Number).toInt()
    }
}
