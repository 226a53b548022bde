/*
 * Exposes PlayQueue.autoSort as a mutable property reference over untyped arguments.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the autoSort property of PlayQueue.
 */
internal object PlayQueueAutoSortProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "autoSort", "getAutoSort()Z", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).autoSort

    /**
     * The value must be a Boolean; null or any other type throws on the cast.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).autoSort = value as Boolean
    }
}
