/*
 * Exposes SELECTED_SYNC_PROVIDER of a SyncPrefs as a mutable property reference with a String
 * getter descriptor.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SelectedSyncProviderProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "SELECTED_SYNC_PROVIDER",
    "getSELECTED_SYNC_PROVIDER()Ljava/lang/String;",
    0
) {
    /**
     * get returns the field typed as Any, so callers cast it back to String.
     */
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).SELECTED_SYNC_PROVIDER
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).SELECTED_SYNC_PROVIDER = value as String
    }
}
