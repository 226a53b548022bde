/*
 * Exposes PREF_DEVICEID of a SyncPrefs as a mutable property reference whose getter descriptor
 * returns java.lang.String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrefDeviceidProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "PREF_DEVICEID",
    "getPREF_DEVICEID()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).PREF_DEVICEID
    /**
     * A null or non-String value throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).PREF_DEVICEID = value as String
    }
}
