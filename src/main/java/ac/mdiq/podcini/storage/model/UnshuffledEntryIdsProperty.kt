/*
 * Gives untyped read and write access to the unshuffledEntryIds RealmList of a PlayQueue, with the
 * descriptor naming its getter's return type.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UnshuffledEntryIdsProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "unshuffledEntryIds", "getUnshuffledEntryIds()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).unshuffledEntryIds
    }

    /**
     * The set replaces the list reference itself rather than changing its contents; an unchecked
     * generic cast is used.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).unshuffledEntryIds = value as RealmList<Long>
    }

}
