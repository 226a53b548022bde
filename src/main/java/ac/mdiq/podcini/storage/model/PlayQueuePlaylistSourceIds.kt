/*
 * Exposes the RealmList of source ids in PlayQueue.playlistSourceIds as a mutable property
 * reference, where get returns the list and set replaces it as a whole.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePlaylistSourceIds : MutablePropertyReference1Impl(PlayQueue::class.java, "playlistSourceIds", "getPlaylistSourceIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playlistSourceIds
    }
    /**
     * The cast verifies only that the value is a RealmList; whether its elements are Longs is not
     * checked at runtime.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playlistSourceIds = value as RealmList<Long>
    }
}
