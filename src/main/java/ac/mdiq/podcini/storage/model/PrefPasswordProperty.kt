/*
 * Exposes PREF_PASSWORD of a SyncPrefs as a mutable property reference with a String getter
 * descriptor.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrefPasswordProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "PREF_PASSWORD",
    "getPREF_PASSWORD()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).PREF_PASSWORD
    /**
     * The cast needs a non-null String; null throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).PREF_PASSWORD = value as String
    }
}
