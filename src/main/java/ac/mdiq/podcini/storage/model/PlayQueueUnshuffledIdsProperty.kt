/*
 * Reflective read-write handle for the unshuffledIds RealmList of a PlayQueue, with the receiver
 * and the value untyped as the superclass contract requires.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueueUnshuffledIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "unshuffledIds", "getUnshuffledIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).unshuffledIds
    }

    /**
     * The cast checks only that the value is a RealmList, and its elements are not inspected.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).unshuffledIds = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
