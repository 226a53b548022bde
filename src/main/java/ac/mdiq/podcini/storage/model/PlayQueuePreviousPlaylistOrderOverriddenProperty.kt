/*
 * Reflective read-write handle for the Boolean PlayQueue.previousPlaylistOrderOverridden.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousPlaylistOrderOverriddenProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPlaylistOrderOverridden", "getPreviousPlaylistOrderOverridden()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPlaylistOrderOverridden
    }

    /**
     * Only a non-null Boolean is accepted, and anything else makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPlaylistOrderOverridden = value as Boolean
    }
}
