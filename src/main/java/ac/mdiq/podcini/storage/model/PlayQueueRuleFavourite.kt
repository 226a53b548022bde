/*
 * Exposes PlayQueue.ruleFavourite as a mutable property reference, where get casts the receiver to
 * PlayQueue and reads the flag, and set writes it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleFavourite : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleFavourite", "getRuleFavourite()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleFavourite
    }
    /**
     * The value is cast to Boolean, so a null or non-Boolean argument throws instead of being
     * stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleFavourite = value as Boolean
    }
}
