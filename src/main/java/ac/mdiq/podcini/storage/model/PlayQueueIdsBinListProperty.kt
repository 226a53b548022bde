/*
 * Exposes PlayQueue.idsBinList as a mutable property reference whose getter signature names the
 * krdb RealmList type.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the idsBinList property of PlayQueue.
 */
internal object PlayQueueIdsBinListProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "idsBinList", "getIdsBinList()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).idsBinList

    /**
     * At runtime only the RealmList type is checked. The Long element type is erased, so elements
     * of the wrong type show up only when they are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).idsBinList = value as RealmList<Long>
    }
}
