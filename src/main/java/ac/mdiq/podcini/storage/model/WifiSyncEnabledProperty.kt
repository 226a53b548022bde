/*
 * Exposes WIFI_SYNC_ENABLED of a SyncPrefs as a mutable property reference; Z in the signature
 * marks a boolean getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WifiSyncEnabledProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "WIFI_SYNC_ENABLED",
    "getWIFI_SYNC_ENABLED()Z",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).WIFI_SYNC_ENABLED
    /**
     * Only a Boolean passes; a String "true" throws instead of being parsed.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).WIFI_SYNC_ENABLED = value as Boolean
    }
}
