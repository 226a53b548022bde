/*
 * Provides get and set for the RealmList of ids in PlayQueue.previousPlaylistSourceIds through a
 * mutable property reference, where set replaces the entire list and leaves the old one untouched.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousPlaylistSourceIds : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPlaylistSourceIds", "getPreviousPlaylistSourceIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPlaylistSourceIds
    }
    /**
     * Only the RealmList class is checked by this cast; an element type other than Long would pass
     * unnoticed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPlaylistSourceIds = value as RealmList<Long>
    }
}
