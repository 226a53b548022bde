/*
 * Mutable property reference to PlayQueue.unshuffledIds; set replaces the stored RealmList
 * reference in a single assignment, and the cast cannot verify that its elements are Longs because
 * generic types are erased at runtime.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields26 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "unshuffledIds", "getUnshuffledIds()Lio/github/zentelin/krdb/types/RealmList;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).unshuffledIds

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).unshuffledIds = value as RealmList<Long>
    }
}
