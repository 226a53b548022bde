/*
 * Reflective read-write handle for the previousPlaylistSourceIds RealmList of a PlayQueue. Its get
 * returns whatever the receiver's property getter yields.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousPlaylistSourceIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPlaylistSourceIds", "getPreviousPlaylistSourceIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPlaylistSourceIds
    }

    /**
     * No conversion happens here, so the value must already be a RealmList with the element type
     * the property declares.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPlaylistSourceIds = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
