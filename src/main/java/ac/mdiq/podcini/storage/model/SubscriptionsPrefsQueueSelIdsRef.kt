/*
 * Mutable property reference for SubscriptionsPrefs.queueSelIds, which reads the RealmSet of Long
 * ids or replaces the whole set.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SubscriptionsPrefsQueueSelIdsRef : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "queueSelIds", "getQueueSelIds()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    public override fun get(receiver: Any?): RealmSet<Long> {
        return (receiver as SubscriptionsPrefs).queueSelIds
    }

    /**
     * Erasure means only the RealmSet type is checked here; the Long element type is not verified
     * at runtime.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).queueSelIds = value as RealmSet<Long>
    }
}
