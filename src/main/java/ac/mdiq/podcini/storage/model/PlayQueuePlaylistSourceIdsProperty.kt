/*
 * Reflective read-write handle for the playlistSourceIds RealmList on a PlayQueue, taking the
 * receiver and the value as Any?.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePlaylistSourceIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "playlistSourceIds", "getPlaylistSourceIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playlistSourceIds
    }

    /**
     * The value is not converted. A value that is not a RealmList fails on assignment, while wrong
     * element types pass unnoticed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playlistSourceIds = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
