/*
 * Exposes LAST_EPISODE_ACTIONS_SYNC_TIMESTAMP of a SyncPrefs as a mutable property reference whose
 * get returns the long field boxed as Any.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LastEpisodeActionsSyncTimestampProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "LAST_EPISODE_ACTIONS_SYNC_TIMESTAMP",
    "getLAST_EPISODE_ACTIONS_SYNC_TIMESTAMP()J",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).LAST_EPISODE_ACTIONS_SYNC_TIMESTAMP
    /**
     * A Double such as 1.9 would be truncated to 1 by toLong.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).LAST_EPISODE_ACTIONS_SYNC_TIMESTAMP = (value as Number).toLong()
    }
}
