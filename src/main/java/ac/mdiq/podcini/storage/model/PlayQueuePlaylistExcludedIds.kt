/*
 * Reads and replaces PlayQueue.playlistExcludedIds, a RealmSet of Long ids, through a mutable
 * property reference that casts the untyped receiver to PlayQueue.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePlaylistExcludedIds : MutablePropertyReference1Impl(PlayQueue::class.java, "playlistExcludedIds", "getPlaylistExcludedIds()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playlistExcludedIds
    }
    /**
     * Element types are erased at runtime, so this cast accepts any RealmSet, not only a RealmSet
     * of Longs.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playlistExcludedIds = value as RealmSet<Long>
    }
}
