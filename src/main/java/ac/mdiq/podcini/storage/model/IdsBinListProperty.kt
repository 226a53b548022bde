/*
 * Property reference for idsBinList, the RealmList of Long on PlayQueue, read and replaced as a
 * whole through an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdsBinListProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "idsBinList", "getIdsBinList()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).idsBinList
    }

    /**
     * Only the RealmList class is checked here, so the Long element type is assumed, not verified.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).idsBinList = value as RealmList<Long>
    }

}
