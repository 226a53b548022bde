/*
 * Reflective read-write handle for the previousUnshuffledIndices RealmList of a PlayQueue, read
 * and replaced through an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousUnshuffledIndicesProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousUnshuffledIndices", "getPreviousUnshuffledIndices()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousUnshuffledIndices
    }

    /**
     * The value goes straight to the property setter. Element types are not checked at this point,
     * so a mismatch shows up only when elements are read.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousUnshuffledIndices = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
