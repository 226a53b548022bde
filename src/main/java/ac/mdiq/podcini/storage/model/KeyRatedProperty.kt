/*
 * Exposes KEY_RATED of a SyncPrefs as a mutable property reference; Z is the JVM descriptor for
 * boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object KeyRatedProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "KEY_RATED",
    "getKEY_RATED()Z",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).KEY_RATED
    /**
     * Only a Boolean passes this cast, and no numeric conversion is tried as in the long setters.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).KEY_RATED = value as Boolean
    }
}
