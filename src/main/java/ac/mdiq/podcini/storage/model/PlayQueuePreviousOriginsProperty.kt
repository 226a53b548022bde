/*
 * Reflective read-write handle for PlayQueue.previousOrigins, whose getter descriptor gives a
 * RealmList.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousOriginsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousOrigins", "getPreviousOrigins()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousOrigins
    }

    /**
     * Replaces the whole list in one assignment. The value must be a RealmList of the property's
     * element type, which this cast does not verify.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousOrigins = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
