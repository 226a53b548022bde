/*
 * Mutable property reference to PlayQueue.ruleFeedIds; set replaces the whole list reference
 * instead of editing its elements, and the cast confirms the value is a RealmList but cannot check
 * its elements.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields15 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "ruleFeedIds", "getRuleFeedIds()Lio/github/zentelin/krdb/types/RealmList;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).ruleFeedIds

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).ruleFeedIds = value as RealmList<Long>
    }
}
