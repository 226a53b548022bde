/*
 * Exposes LAST_SYNC_ATTEMPT_TIMESTAMP of a SyncPrefs as a mutable property reference; the final
 * constructor argument 0 is passed as the reference's flags.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LastSyncAttemptTimestampProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "LAST_SYNC_ATTEMPT_TIMESTAMP",
    "getLAST_SYNC_ATTEMPT_TIMESTAMP()J",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).LAST_SYNC_ATTEMPT_TIMESTAMP
    /**
     * Widening from Int loses nothing, so 42 becomes 42L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).LAST_SYNC_ATTEMPT_TIMESTAMP = (value as Number).toLong()
    }
}
