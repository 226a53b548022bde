/*
 * Mutable property reference to PlayQueue.previousIds; set assigns the given RealmList object as
 * is, and its erased element type means a list of non-Long values still passes the cast.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields19 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "previousIds", "getPreviousIds()Lio/github/zentelin/krdb/types/RealmList;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).previousIds

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).previousIds = value as RealmList<Long>
    }
}
