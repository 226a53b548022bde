/*
 * Reads and replaces the RealmList of feed ids held in PlayQueue.ruleFeedIds through a mutable
 * property reference; set swaps the whole list rather than editing it.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleFeedIds : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleFeedIds", "getRuleFeedIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleFeedIds
    }
    /**
     * Only the RealmList type is checked at runtime; the Long element type is erased, so wrong
     * elements pass this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleFeedIds = value as RealmList<Long>
    }
}
