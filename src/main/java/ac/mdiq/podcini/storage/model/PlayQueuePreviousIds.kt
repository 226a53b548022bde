/*
 * Reads and replaces the RealmList of ids held in PlayQueue.previousIds through a mutable property
 * reference, where set swaps the list as a whole.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousIds : MutablePropertyReference1Impl(PlayQueue::class.java, "previousIds", "getPreviousIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousIds
    }
    /**
     * The cast checks only the RealmList class; whether the elements are Longs is not verified at
     * runtime.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousIds = value as RealmList<Long>
    }
}
