/*
 * Reflective read-write handle for the unshuffledEntryIds RealmList of a PlayQueue.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueueUnshuffledEntryIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "unshuffledEntryIds", "getUnshuffledEntryIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).unshuffledEntryIds
    }

    /**
     * The value must already be a RealmList, since no conversion happens here, and its element
     * types go unchecked.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).unshuffledEntryIds = uncheckedCast(value)
    }

    // Casts to the property's declared collection type, element type included
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
