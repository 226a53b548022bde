/*
 * Property reference for the unshuffledIds RealmList of Long on PlayQueue, reading and assigning
 * the whole list through an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UnshuffledIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "unshuffledIds", "getUnshuffledIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).unshuffledIds
    }

    /**
     * The cast checks only that value is a RealmList, since generic element types are erased at
     * runtime.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).unshuffledIds = value as RealmList<Long>
    }

}
