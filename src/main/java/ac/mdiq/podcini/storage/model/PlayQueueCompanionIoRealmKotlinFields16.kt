/*
 * Mutable property reference to PlayQueue.tags; set swaps in the given RealmSet as a whole, and
 * get hands back the current set object typed as Any? for generic callers.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields16 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "tags", "getTags()Lio/github/zentelin/krdb/types/RealmSet;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).tags

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).tags = value as RealmSet<String>
    }
}
