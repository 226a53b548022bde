/*
 * Property reference for lastShuffleEpisodeIds, handing the RealmList of Long held by a PlayQueue
 * to callers that work with untyped property objects.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LastShuffleEpisodeIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "lastShuffleEpisodeIds", "getLastShuffleEpisodeIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).lastShuffleEpisodeIds
    }

    /**
     * Only the RealmList class is checked at runtime; the Long element type is not, so wrong
     * elements surface later on read.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).lastShuffleEpisodeIds = value as RealmList<Long>
    }

}
