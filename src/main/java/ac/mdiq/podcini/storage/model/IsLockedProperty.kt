/*
 * Property reference for isLocked, whose getter descriptor is isLocked()Z because a Boolean
 * property named with is keeps that name.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsLockedProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "isLocked", "isLocked()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).isLocked
    }

    /**
     * Requires a Boolean value; null or other types throw during the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).isLocked = value as Boolean
    }

}
