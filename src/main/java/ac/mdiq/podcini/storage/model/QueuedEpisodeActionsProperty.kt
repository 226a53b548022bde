/*
 * Exposes QUEUED_EPISODE_ACTIONS of a SyncPrefs as a mutable property reference; the queued
 * actions are held as one String field, not a collection.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object QueuedEpisodeActionsProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "QUEUED_EPISODE_ACTIONS",
    "getQUEUED_EPISODE_ACTIONS()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).QUEUED_EPISODE_ACTIONS
    /**
     * Each set replaces the whole stored String; nothing is appended.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).QUEUED_EPISODE_ACTIONS = value as String
    }
}
