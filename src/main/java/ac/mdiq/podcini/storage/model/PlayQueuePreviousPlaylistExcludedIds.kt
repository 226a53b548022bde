/*
 * Reads and writes the RealmSet stored in PlayQueue.previousPlaylistExcludedIds through a mutable
 * property reference, casting the untyped receiver to PlayQueue in both directions.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousPlaylistExcludedIds : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPlaylistExcludedIds", "getPreviousPlaylistExcludedIds()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPlaylistExcludedIds
    }
    /**
     * Generic element types are erased, so the cast checks only that the value is a RealmSet, not
     * that it holds Longs.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPlaylistExcludedIds = value as RealmSet<Long>
    }
}
