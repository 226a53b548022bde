/*
 * Reflective read-write handle for the previousIds RealmList of a PlayQueue, letting generic code
 * get or replace it without knowing its type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousIds", "getPreviousIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousIds
    }

    /**
     * Any value that is not a RealmList fails the cast on assignment.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousIds = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
