/*
 * Wraps the PlayQueue.previousPlaylistOrderOverridden flag in a mutable property reference, with
 * get returning the current Boolean and set overwriting it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousPlaylistOrderOverridden : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPlaylistOrderOverridden", "getPreviousPlaylistOrderOverridden()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPlaylistOrderOverridden
    }
    /**
     * The value must be a non-null Boolean, or the cast throws and the field keeps its old value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPlaylistOrderOverridden = value as Boolean
    }
}
