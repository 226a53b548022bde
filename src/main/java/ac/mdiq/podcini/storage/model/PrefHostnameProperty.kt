/*
 * Exposes PREF_HOSTNAME of a SyncPrefs as a mutable property reference, read and written by direct
 * field access after a cast.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrefHostnameProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "PREF_HOSTNAME",
    "getPREF_HOSTNAME()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).PREF_HOSTNAME
    /**
     * The string is stored as given, with no trimming or validation.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).PREF_HOSTNAME = value as String
    }
}
