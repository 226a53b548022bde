/*
 * Reflective read-write handle for PlayQueue.playlistOrderOverridden, a Boolean, as the Z return
 * type in the descriptor shows.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePlaylistOrderOverriddenProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "playlistOrderOverridden", "getPlaylistOrderOverridden()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playlistOrderOverridden
    }

    /**
     * A null or non-Boolean value makes the cast throw, and nothing is coerced.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playlistOrderOverridden = value as Boolean
    }
}
