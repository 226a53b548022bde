/*
 * Exposes the RealmList in PlayQueue.previousUnshuffledIndices as a mutable property reference,
 * whose descriptor names the RealmList type returned by the getter.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousUnshuffledIndices : MutablePropertyReference1Impl(PlayQueue::class.java, "previousUnshuffledIndices", "getPreviousUnshuffledIndices()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousUnshuffledIndices
    }
    /**
     * The cast accepts any RealmList, because the Int element type (an index) is erased at runtime and goes
     * unchecked.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousUnshuffledIndices = value as RealmList<Int>
    }
}
