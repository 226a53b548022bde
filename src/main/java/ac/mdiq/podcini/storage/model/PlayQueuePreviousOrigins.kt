/*
 * Exposes PlayQueue.previousOrigins, a RealmList of strings, as a mutable property reference whose
 * get returns the list and whose set replaces it.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueuePreviousOrigins : MutablePropertyReference1Impl(PlayQueue::class.java, "previousOrigins", "getPreviousOrigins()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousOrigins
    }
    /**
     * Type erasure means any RealmList passes this cast, even one whose elements are not Longs (origin playlist ids).
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousOrigins = value as RealmList<Long>
    }
}
