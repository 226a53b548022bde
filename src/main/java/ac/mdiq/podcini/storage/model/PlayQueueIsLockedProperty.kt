/*
 * Exposes PlayQueue.isLocked as a mutable property reference. The getter name passed to the base
 * has no get prefix, which follows Kotlin's getter naming for properties that start with "is".
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the isLocked property of PlayQueue.
 */
internal object PlayQueueIsLockedProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "isLocked", "isLocked()Z", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).isLocked

    /**
     * A value that is not a Boolean throws on the cast.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).isLocked = value as Boolean
    }
}
