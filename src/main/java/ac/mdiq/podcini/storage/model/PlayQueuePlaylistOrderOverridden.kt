/*
 * Gives property-reference access to the PlayQueue.playlistOrderOverridden flag, where get returns
 * the stored Boolean and set writes a new one.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePlaylistOrderOverridden : MutablePropertyReference1Impl(PlayQueue::class.java, "playlistOrderOverridden", "getPlaylistOrderOverridden()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playlistOrderOverridden
    }
    /**
     * Null or any non-Boolean value makes this cast throw before the field is touched.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playlistOrderOverridden = value as Boolean
    }
}
