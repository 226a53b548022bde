/*
 * Reflective read-write handle for the playlistExcludedIds RealmSet on a PlayQueue. The descriptor
 * passed to the superclass names its getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePlaylistExcludedIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "playlistExcludedIds", "getPlaylistExcludedIds()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playlistExcludedIds
    }

    /**
     * Hands the value over as it is, so the caller must pass a RealmSet of the declared element
     * type.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playlistExcludedIds = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
