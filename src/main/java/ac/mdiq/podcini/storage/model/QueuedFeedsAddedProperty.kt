/*
 * Exposes QUEUED_FEEDS_ADDED of a SyncPrefs as a mutable property reference backed by a single
 * String field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object QueuedFeedsAddedProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "QUEUED_FEEDS_ADDED",
    "getQUEUED_FEEDS_ADDED()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).QUEUED_FEEDS_ADDED
    /**
     * As with the other String setters, the value replaces the field outright.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).QUEUED_FEEDS_ADDED = value as String
    }
}
