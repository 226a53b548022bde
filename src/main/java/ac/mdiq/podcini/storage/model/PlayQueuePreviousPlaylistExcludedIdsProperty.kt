/*
 * Reflective read-write handle for PlayQueue.previousPlaylistExcludedIds, whose getter descriptor
 * declares a RealmSet return type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousPlaylistExcludedIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPlaylistExcludedIds", "getPreviousPlaylistExcludedIds()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    /**
     * Both get and set fail with a cast exception if the receiver is not a PlayQueue.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPlaylistExcludedIds
    }

    /**
     * The RealmSet class is checked where the result is assigned, but its elements are not.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPlaylistExcludedIds = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
