/*
 * Exposes LAST_SYNC_ATTEMPT_SUCCESS of a SyncPrefs as a mutable property reference, with Z marking
 * a boolean getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LastSyncAttemptSuccessProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "LAST_SYNC_ATTEMPT_SUCCESS",
    "getLAST_SYNC_ATTEMPT_SUCCESS()Z",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).LAST_SYNC_ATTEMPT_SUCCESS
    /**
     * A null value fails the Boolean cast instead of clearing the field.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).LAST_SYNC_ATTEMPT_SUCCESS = value as Boolean
    }
}
