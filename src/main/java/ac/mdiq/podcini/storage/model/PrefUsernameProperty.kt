/*
 * Exposes PREF_USERNAME of a SyncPrefs as a mutable property reference, casting the receiver in
 * both get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrefUsernameProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "PREF_USERNAME",
    "getPREF_USERNAME()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).PREF_USERNAME
    /**
     * A value that is not a String throws ClassCastException and leaves the field as it was.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).PREF_USERNAME = value as String
    }
}
