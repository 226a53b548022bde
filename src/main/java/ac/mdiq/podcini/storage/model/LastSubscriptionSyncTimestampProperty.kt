/*
 * Exposes LAST_SUBSCRIPTION_SYNC_TIMESTAMP of a SyncPrefs as a mutable property reference; get and
 * set throw ClassCastException for any other receiver type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LastSubscriptionSyncTimestampProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "LAST_SUBSCRIPTION_SYNC_TIMESTAMP",
    "getLAST_SUBSCRIPTION_SYNC_TIMESTAMP()J",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).LAST_SUBSCRIPTION_SYNC_TIMESTAMP
    /**
     * Accepts any Number and stores it as a Long.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).LAST_SUBSCRIPTION_SYNC_TIMESTAMP = (value as Number).toLong()
    }
}
