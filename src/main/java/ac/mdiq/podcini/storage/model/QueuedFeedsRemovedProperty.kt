/*
 * Exposes QUEUED_FEEDS_REMOVED of a SyncPrefs as a mutable property reference, a String field read
 * and written through casts.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The owner argument SyncPrefs::class.java makes the reference report SyncPrefs as its declaring
 * class.
 */
internal object QueuedFeedsRemovedProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "QUEUED_FEEDS_REMOVED",
    "getQUEUED_FEEDS_REMOVED()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).QUEUED_FEEDS_REMOVED
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).QUEUED_FEEDS_REMOVED = value as String
    }
}
